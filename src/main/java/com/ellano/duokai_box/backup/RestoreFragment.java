/*
 * Restore tab. On lazyLoad it reads the saved backups in BackupActivity.backupPath as a background
 * job and turns each into a BackupData row, with the label and icon taken from its package's
 * ApplicationInfo. It then swaps these rows into backupList and refreshes the list. The restore
 * button starts a DeferredCallable that stops the docker. For each selected row, it restores the
 * saved data from the row's model and queues the app for installation into the same docker id.
 * Both jobs run through UiTool's deferred manager and report through a progress dialog and toasts.
 */
package com.ellano.duokai_box.backup;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvedor.DockerApi;
import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseFragment;
import com.ellano.duokai_box.control.UiTool;
import com.ellano.duokai_box.control.models.AddAppInfo;
import com.ellano.duokai_box.docker.DockerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdeferred.DeferredCallable;
import org.jdeferred.Promise;

public class RestoreFragment extends BaseFragment {
    private static final String logTag = "RestoreFragment";
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    List<BackupData> backupList = new ArrayList<>();
    /**
     * Keyed by package name and never cleared, so a package resolved once is not looked up again
     * on later loads.
     */
    HashMap<String, ApplicationInfo> appInfoCache = new HashMap<>();
    private BaseAdapter adapter;

    /**
     * 还原选中应用的数据
     */
    @OnClick(R.id.button)
    public void restore() {
        ProgressDialog dialog = ProgressDialog.show(getActivity(), null,
                getString(R.string.start_haiyuan));

        // There is no fail handler. always shows the finished toast, or the error if the run
        // failed, and closes the dialog. An exception skips the remaining items.
        UiTool.getDeferredManager().when(new DeferredCallable<Boolean, String>() {
            @Override
            public Boolean call() {
                DockerApi.stopDocker();
                // The size is read once, so backupList must not shrink while the job runs.
                for (int i = 0, length = backupList.size(); i < length; i++) {
                    BackupData backupData = backupList.get(i);
                    if (backupData.isSelected()) {
                        notify(getString(R.string.haiyuan_ing) + backupData.getName());
                        // backupList is only filled from loadBackupData, so the model is set for
                        // every row here.
                        DockerApi.restoreAppData(backupData.model);
                        restoreApp(backupData);
                    }
                }
                return Boolean.TRUE;
            }
        }).progress(message -> updateDialogMessage(dialog, message)).always((state, aBoolean,
                throwable) -> onRestoreFinished(dialog, state, aBoolean, throwable));

    }

    private void restoreApp(BackupData backupData) {
        try {
            String packageName = backupData.getPackageName();
            // Looks the package up on the device. If it is not installed, the exception is only
            // printed, so the data is restored but no install is queued.
            ApplicationInfo applicationInfo =
                    getActivity().getPackageManager().getApplicationInfo(packageName, 0);
            AddAppInfo addAppInfo = new AddAppInfo(packageName, applicationInfo.publicSourceDir);
            addAppInfo.setName(backupData.getName());
            // Installs only into the docker id the backup was taken from.
            addAppInfo.setDockerIds(new int[]{backupData.getDockerId()});
            DockerUtil.getInstance().enqueueInstall(addAppInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private List loadBackupData(PackageManager packageManager) throws Exception {
        List<BackupData> data = new ArrayList();
        List<DockerApi.Model> datas = DockerApi.getCopyData(BackupActivity.backupPath);
        for (DockerApi.Model model : datas) {
            Log.e(logTag, " onCreate: " + model);
            String packageName = model.getPackageName();
            ApplicationInfo applicationInfo = appInfoCache.get(packageName);
            if (applicationInfo == null) {
                applicationInfo = DockerUtil.getInstance().getApplicationInfo(packageName);
                Log.e(logTag, "getData: applicationInfo " + applicationInfo);
                // Packages that cannot be resolved are skipped, so their backups never appear in
                // the list.
                if (applicationInfo == null) {
                    continue;
                } else {
                    appInfoCache.put(packageName, applicationInfo);
                }
            }
            int dockerId = model.getUser();
            String name = "";
            // Id 0 gets no prefix. Otherwise the number shown is the id plus one, added as ints
            // before the string join, so id 2 gives "3" followed by the app label.
            if (dockerId > 0) {
                name = dockerId + 1 + "";
            }
            // The label and icon are loaded inside the background job, using the PackageManager
            // that lazyLoad passed in.
            name += applicationInfo.loadLabel(packageManager);
            BackupData backupData = new BackupData();
            backupData.bindModel(model);
            backupData.setName(name);
            Drawable icon = applicationInfo.loadIcon(packageManager);
            backupData.setIcon(icon);
            Log.e(logTag, "add: " + backupData);
            data.add(backupData);
        }
        return data;
    }

    private void onDataLoaded(ProgressDialog dialog, List list) {
        // Refills the same list instance the adapter holds instead of replacing it. The adapter
        // must already exist, which means initViews ran first.
        backupList.clear();
        backupList.addAll(list);
        dialog.dismiss();
        adapter.notifyDataSetChanged();
    }

    private static void onLoadError(ProgressDialog dialog, Throwable throwable) {
        dialog.dismiss();
        throwable.printStackTrace();
        AppManager.showToast(throwable.getMessage());
    }

    private static void updateDialogMessage(ProgressDialog dialog, String message) {
        dialog.setMessage(message);
    }

    private void onRestoreFinished(ProgressDialog dialog, Promise.State state, Boolean aBoolean,
                                   Throwable throwable) {
        // A rejection without a throwable falls through to the success toast.
        if (state == Promise.State.REJECTED && throwable != null) {
            throwable.printStackTrace();
            AppManager.showToast(throwable.getMessage());
        } else {
            AppManager.showToast(getString(R.string.haiyuan_end));
        }
        dialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.backup_fragment;
    }

    @Override
    public void lazyLoad() {
        // The PackageManager is taken before the job starts and passed in, so the job itself never
        // calls getActivity.
        PackageManager packageManager = getActivity().getPackageManager();
        ProgressDialog dialog = ProgressDialog.show(getContext(), null,
                getString(R.string.loading));

        // Only done and fail are handled, so the dialog is closed by either onDataLoaded or
        // onLoadError.
        UiTool.getDeferredManager().when(() -> loadBackupData(packageManager))
                .done(list -> onDataLoaded(dialog, list))
                .fail(throwable -> onLoadError(dialog, throwable));
    }

    @Override
    protected void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BaseAdapter(getContext(),
                backupList, R.layout.backup_item);
        recyclerView.setAdapter(adapter);
        // Uses the same layout as the backup tab, so only the button text differs.
        button.setText(getString(R.string.hai_yuan));
    }
}
