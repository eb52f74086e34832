package androidx.databinding;

/**
 * The component interface the data binding compiler generates for a module. This app's binding
 * adapters are all static (BackupData.setSelectedImage), so it has no members.
 */
public interface DataBindingComponent {
}
