/*
 * Drives the long-press menu for one app entry on the home grid. init stores the context, app
 * record and list adapter; showActionMenu then builds and shows an action sheet and routes each
 * item click by its type. The actions change the stored icon or name, open the lock, voice or icon
 * screens, create shortcuts, run repair, or delete the app along with its provider rows. One
 * shared instance serves every entry, so init must be called with the pressed item before
 * showActionMenu, and only the last sheet shown is later dismissed.
 */
package com.ellano.duokai_box.utils.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;

import com.talvedor.DockerApi;
import com.muugi.shortcut.core.ShortcutV2;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.AddAppActivity;
import com.ellano.duokai_box.activity.gesturelock.GestureLockActivity;
import com.ellano.duokai_box.activity.gesturelock.SettingLockActivity;
import com.ellano.duokai_box.activity.voice.ChangeVoiceActivity;
import com.ellano.duokai_box.adapter.LaunchGridListAdapter;
import com.ellano.duokai_box.beans.HomeLongItemInfo;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.dialog.DialogHelper;
import com.ellano.duokai_box.dialog.InputBoxDialog;
import com.ellano.duokai_box.dialog.item_dialog.CustomActionSheetDialog;
import com.ellano.duokai_box.docker.DockerUtil;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.DockerRepairUtil;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.ellano.duokai_box.utils.TimeUtils;
import com.ellano.duokai_box.utils.contentProvide.HookAudioDBHelper;
import com.ellano.duokai_box.utils.contentProvide.ProvideDataUpdate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @decrpiction 长按相关设置
 */
public class HomeOnLongClickUtils {
    private String TAG = this.getClass().getSimpleName();

    /**
     * One shared instance, whose fields below are replaced on each init call.
     */
    private static HomeOnLongClickUtils instance;
    private Context context;
    private DockerAppData appData;
    private CustomActionSheetDialog actionDialog;
    private LaunchGridListAdapter adapter;
    /**
     * Open-lock value read from appData when the menu opens and written back by renameApp.
     */
    private int userIndex;

    public static HomeOnLongClickUtils getInstance() {
        if (instance == null)
            instance = new HomeOnLongClickUtils();

        return instance;
    }

    /**
     * Must run before showActionMenu or changeIcon, because both read all three of these fields.
     */
    public void init(Context context, DockerAppData appData, LaunchGridListAdapter adapter) {
        this.context = context;
        this.appData = appData;
        this.adapter = adapter;
    }

    /**
     * Returns early if the drawable could not be saved. Otherwise it loads the icon from the saved
     * file, stores and persists the path, redraws the grid and updates the app's shortcut with the
     * new icon.
     */
    public void changeIcon(Drawable drawable) {
        String savePath = AppUtil.saveDrawableToFile(drawable);
        if (savePath == null) {
            return;
        }
        appData.loadIcon(context, savePath);
        appData.setIconPath(savePath);
        DockerAppDao.getInstance().createOrUpdate(appData);
        adapter.notifyDataSetChanged();
        DockerUtil.getInstance().updateShortcut(appData);
    }

    private void onItemSelected(List<HomeLongItemInfo> homeLongItemInfo, AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the sheet was built from, so it maps straight to an item.
        HomeLongItemInfo info = homeLongItemInfo.get(position);
        if (info == null) return;
        switch (info.getType()) {
            case changeIcon:
                startChangeIcon();
                break;
            case changeName:
                showRenameDialog();
                break;
            // The shortcut item creates a shortcut for this app through DockerUtil.createShortcut.
            case shortCut:
                removeDockerApp();
                break;
            case lock:
                // Only this branch closes the sheet before acting; the other branches close it
                // inside their handlers or, for repair, hand it on.
                dismissActionDialog();
                startAppLock();
                break;
            case changeVoice:
                startVoiceChange();
                break;
            case repair:
                repairApp();
                break;
            case delete:
                confirmDelete();
                break;
        }
    }

    private void startAppLock() {
        // When the stored is_check_all_lock flag is true, the lock settings screen opens for a
        // result with request code 1004; otherwise the gesture lock screen opens with a fade
        // transition. Both paths cast context to Activity, so init must receive an activity.
        if (SharePreferencesUtils.getInstance().getBoolean("is_check_all_lock", false)) {
            Intent intent = new Intent(context, SettingLockActivity.class);
            ((Activity) context).startActivityForResult(intent, 1004);
        } else {
            context.startActivity(new Intent(context, GestureLockActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        adapter.notifyDataSetChanged();
    }

    private void repairApp() {
        //一键修复
        DockerRepairUtil.showFixDialog(context, actionDialog);
    }

    public void showActionMenu(boolean isBlackMode) {
        // The stored record supplies the voice position; when no record exists for this
        // package_user key, the in-memory appData is used instead.
        DockerAppData dockerAppData = DockerAppDao.getInstance().quary(appData.getPackageNameUserId());
        Log.e(TAG, "OnItemLongClick: PackageName_UserId" + appData.getPackageNameUserId() + " v " + dockerAppData);
        if (dockerAppData == null) dockerAppData = appData;

        // Captured now so renameApp can restore it.
        userIndex = appData.getOpenLock();
        List<HomeLongItemInfo> listView = buildActionItems(isBlackMode);
        actionDialog = new CustomActionSheetDialog(context, listView, appData.getUserId(), dockerAppData.getVoicePos(), null);
        actionDialog.setShowTitle(false);
        actionDialog.setItemTextColor(ContextCompat.getColor(context, R.color.color_4a4a4a)).innerAnimDuration(200L).show();
        // This listener opens the shortcut settings, while the shortCut list item is handled
        // separately in onItemSelected.
        actionDialog.setOnQxItemClickListener(this::createShortcut);
        actionDialog.setOnItemClickListener(((parent, view, position, id) -> onItemSelected(listView, parent, view, position, id)));
    }

    @NotNull
    private List<HomeLongItemInfo> buildActionItems(boolean isBlackMode) {
        // Item order is icon, name, shortcut, lock, voice (black mode only), repair, delete, which
        // gives 6 or 7 items.
        List<HomeLongItemInfo> listView = new ArrayList<>();
        listView.add(new HomeLongItemInfo(HomeLongItemInfo.Type.changeIcon, context.getString(R.string.replace_icon), R.mipmap.hold_changelogo));
        listView.add(new HomeLongItemInfo(HomeLongItemInfo.Type.changeName, context.getString(R.string.rename), R.mipmap.hold_gaiming));
        listView.add(new HomeLongItemInfo(HomeLongItemInfo.Type.shortCut, context.getString(R.string.add_shortcut), 0));
        listView.add(new HomeLongItemInfo(HomeLongItemInfo.Type.lock, context.getString(R.string.app_lock), R.mipmap.hold_yys));
        if (isBlackMode) {
            listView.add(new HomeLongItemInfo(HomeLongItemInfo.Type.changeVoice, context.getString(R.string.voice_changer), R.mipmap.hold_voice));
        }
        listView.add(new HomeLongItemInfo(HomeLongItemInfo.Type.repair, context.getString(R.string.One_key_repair), R.mipmap.hold_xiufu));
        listView.add(new HomeLongItemInfo(HomeLongItemInfo.Type.delete, context.getString(R.string.delete), R.mipmap.hold_shanchu));
        return listView;
    }

    private void dismissActionDialog() {
        if (actionDialog != null) {
            actionDialog.dismiss();
        }
    }

    private void startChangeIcon() {
        Intent intent = new Intent(context, AddAppActivity.class);
        intent.putExtra("is_change_logo", true);
        context.startActivity(intent);
        dismissActionDialog();
    }

    private void showRenameDialog() {
        dismissActionDialog();

        InputBoxDialog mInputBoxDialog = new InputBoxDialog(context, context.getString(R.string.modify_application_name), appData.getName());
        // On submit, the entered text becomes the new name through renameApp, which also closes
        // this dialog.
        mInputBoxDialog.setSubmitListener(str -> renameApp(mInputBoxDialog, str));
        mInputBoxDialog.show();
    }

    private void renameApp(InputBoxDialog mInputBoxDialog, String str) {
        // The record is saved once with the new name. openLock is then reset to the value captured
        // when the menu opened, the task name is changed through DockerApi, and the record is
        // saved again. The grid and the shortcut are refreshed last so both show the new name.
        appData.setName(str);
        DockerAppDao.getInstance().createOrUpdate(appData);
        appData.setOpenLock(userIndex);
        DockerApi.setDockerTaskName(appData.getPackageName(), appData.getUserId(), str);
        DockerAppDao.getInstance().createOrUpdate(appData);
        adapter.notifyDataSetChanged();
        mInputBoxDialog.dismiss();
        DockerUtil.getInstance().updateShortcut(appData);
    }

    private void startVoiceChange() {
        Intent intent = new Intent(context, ChangeVoiceActivity.class);
        // Passes the same package_user key that keys this app's rows in the audio table.
        intent.putExtra("voice_data", appData.getPackageNameUserId());
        context.startActivity(intent);
        dismissActionDialog();
    }

    private void confirmDelete() {
        // Deletion runs only from the dialog's confirm button; the other button just closes the
        // sheet.
        DialogHelper.showYesNoDialog(context, false, context.getString(R.string.del_app_t),
                this::deleteAppData,
                this::cancelDelete);
    }

    /**
     * Removes the cached icon file first, but only when its path names a regular file. It then
     * clears the audio and location provider rows for this package_user key, and finally
     * uninstalls the app through DockerUtil.
     */
    private void deleteAppData(View v) {
        /**删除app_icon 缓存**/
        if (appData.getIconPath() != null) {
            File delFile = new File(appData.getIconPath());
            if (delFile.isFile())
                delFile.delete();
        }
        String hookAudioData = appData.getPackageNameUserId();
        ProvideDataUpdate.clearData(context, HookAudioDBHelper.AUDIO_TABLE, hookAudioData);
        ProvideDataUpdate.clearData(context, HookAudioDBHelper.LOCATION_TABLE, hookAudioData);
        DockerUtil.getInstance().uninstallApp(appData);
        dismissActionDialog();
    }

    private void cancelDelete(View v) {
        dismissActionDialog();
    }

    private void removeDockerApp() {
        DockerUtil.getInstance().createShortcut(appData);
        dismissActionDialog();
    }

    private void createShortcut() {
        // Runs only when TimeUtils allows the click; otherwise the sheet stays open and nothing
        // happens.
        if (TimeUtils.isClickAllowed()) {
            ShortcutV2.get().setting(context);
            dismissActionDialog();
        }
    }
}
