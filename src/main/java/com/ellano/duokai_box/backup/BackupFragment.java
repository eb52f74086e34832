/*
 * Backup tab: lists the apps from DockerUtil's app list as BackupData rows and, when the button is
 * pressed, copies the data of every selected row into BackupActivity.backupPath. The copy runs as
 * a DeferredCallable through UiTool's deferred manager. It first stops the docker, then sends a
 * progress message before and after each app. Those messages update the progress dialog, a failure
 * shows a toast, and the dialog is dismissed however the run ends.
 */
package com.ellano.duokai_box.backup;

import android.app.ProgressDialog;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvedor.DockerApi;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseFragment;
import com.ellano.duokai_box.control.UiTool;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.docker.DockerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.DeferredCallable;
import org.jdeferred.Promise;

public class BackupFragment extends BaseFragment {
    private static final String logTag = "BackupFragment";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.button)
    Button button;
    /**
     * The same instance is handed to the adapter, so whatever is added here is what the list shows
     * after the next refresh.
     */
    List<BackupData> backupItems = new ArrayList<>();
    private BaseAdapter adapter;

    private static void showBackupProgress(ProgressDialog dialog, String message) {
        Log.e(logTag, Looper.myLooper() + "backup: " + message);
        dialog.setMessage(message);
    }

    private static void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private static void dismissDialog(ProgressDialog dialog, Promise.State state, Boolean aBoolean,
                                      Throwable throwable) {
        Log.e(logTag, Looper.myLooper() + " always: " + state + " " + aBoolean + " " +
                throwable);
        dialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.backup_fragment;
    }

    @Override
    public void lazyLoad() {
        Log.e(logTag, "getData: ");
        // The LiveData value must be non-null here or the loop throws. Rows are appended to what
        // the list already holds, without clearing it.
        ArrayList<DockerAppData> arrayList =
                DockerUtil.getInstance().getStockroom().getAppList().getValue();
        for (DockerAppData dockerAppData : arrayList) {
            BackupData data = new BackupData();
            data.bindAppData(dockerAppData);
            backupItems.add(data);
        }
        // The adapter is null when lazyLoad runs before initViews. The rows are still in the
        // shared list and show once the adapter is set.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        Log.e(logTag, "initViews: ");
        adapter = new BaseAdapter(getContext(),
                backupItems,
                R.layout.backup_item);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 备份
     */
    @OnClick(R.id.button)
    public void backup() {
        ProgressDialog dialog = ProgressDialog.show(getActivity(), null,
                getString(R.string.start_backup));
        Log.e(logTag, Looper.myLooper() + " backup: " + Looper.getMainLooper());
        UiTool.getDeferredManager().when(new DeferredCallable<Boolean, String>() {
            @Override
            public Boolean call() {
                DockerApi.stopDocker();
                Log.e(logTag, Looper.myLooper() + " when: " + backupItems.size());
                // Selection is read while the loop runs, so only rows selected when the loop
                // reaches them are copied. An exception from copyAppData stops the loop and
                // rejects the run, so later rows are not copied.
                for (BackupData backupData : backupItems) {
                    Log.e(logTag, " when: " + backupData.isSelected() + " " + backupData.getName() + " " +
                            backupData.getDockerId() + " " + backupData.getPackageName());
                    if (backupData.isSelected()) {
                        Log.e(logTag, Looper.myLooper() + " when: 正在备份" + backupData.getName());
                        // notify passes the message to the progress handler, which writes it into
                        // the dialog.
                        notify(getString(R.string.backuping) + backupData.getName());
                        DockerApi.copyAppData(backupData.getPackageName(),
                                backupData.getDockerId(),
                                BackupActivity.backupPath);
                        notify(getString(R.string.complete_backup) + backupData.getName());
                    }
                }
                return Boolean.TRUE;
            }
        }).progress(message -> showBackupProgress(dialog, message))
                .fail(throwable -> {
                    printError(throwable);
                    Toast.makeText(dialog.getContext(), String.valueOf(throwable),
                            Toast.LENGTH_LONG).show();
                })
                .always((state, aBoolean, throwable) -> dismissDialog(dialog, state, aBoolean,
                        throwable));
    }
}
