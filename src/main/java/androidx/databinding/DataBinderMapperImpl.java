package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: this app module's mapper (which adds the base adapters'
 * mapper as its dependency).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ellano.duokai_box.DataBinderMapperImpl());
    }
}
