/*
 * Rebuilds the stored list of cloned apps from what DockerApi reports as installed. showFixDialog
 * asks first: confirming runs repairDockerApps and then dismisses the passed dialog, while
 * cancelling only dismisses it. The repair deletes every stored DockerAppData record. It then
 * stores one record for each installed app that DockerApi says can be launched, applies any custom
 * task name, shows a toast and posts a RefreashUpdataEvent.
 */
package com.ellano.duokai_box.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.talvedor.DockerApi;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.dialog.DialogHelper;
import com.ellano.duokai_box.dialog.item_dialog.CustomActionSheetDialog;
import com.ellano.duokai_box.event.RefreashUpdataEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import share.ToastUtil;

public class DockerRepairUtil {
    private static void onFixConfirmed(Context context, CustomActionSheetDialog fixDialog, View view) {
        repairDockerApps(context);
        fixDialog.dismiss();
    }

    private static void onFixCancelled(CustomActionSheetDialog fixDialog, View view) {
        fixDialog.dismiss();
    }


    public static void showFixDialog(Context context,CustomActionSheetDialog fixDialog){
        DialogHelper.showYesNoDialog(context,false
                ,context.getString(R.string.fix_xx)
                ,view -> {
                    onFixConfirmed(context,fixDialog,view);
                }, view -> {
                    onFixCancelled(fixDialog,view);
            });
    }

    public static void repairDockerApps(Context context){
        List<DockerAppData> query = DockerAppDao.getInstance().queryAll();
        // With a null or empty store the whole repair is skipped, so nothing is rebuilt and no
        // toast appears even if apps are installed.
        if (query!=null&&query.size()>0) {
            for (int i = 0; i < query.size(); i++) {
                DockerAppDao.getInstance().delete(query.get(i));
            }
            List<ApplicationInfo> apps = DockerApi.getInstallDockerApps();
            // If DockerApi returns null, the records stay deleted and neither the completion toast
            // nor the event is sent.
            if (apps!=null) {
                for (ApplicationInfo info : apps) {
                    if(!DockerApi.isLaunchApp(info.packageName,info.uid)){
                        continue;
                    }
                    DockerAppData appdata =new DockerAppData(context
                            ,info
                            ,info.uid);
                    String customName = DockerApi.getDockerTaskName(appdata.getPackageName(), appdata.getUserId());
                    // A null or empty custom name keeps whatever name the DockerAppData
                    // constructor assigned.
                    if(customName!=null && !customName.isEmpty()) appdata.setName(customName);
                    DockerAppDao.getInstance().createOrUpdate(appdata);
                }
                ToastUtil.show(context, "修复完成");
                EventBus.getDefault().post(new RefreashUpdataEvent());
            }
        }

    }
}
