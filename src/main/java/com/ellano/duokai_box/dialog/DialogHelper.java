/*
 * Builds the app's custom dialogs through static methods and keeps no per-dialog state between
 * calls. Each builder follows the same steps: it creates an AlertDialog, shows it, makes its
 * window transparent, replaces the content with a layout, fills in the views and wires the buttons
 * to private handlers. Most of those handlers run the caller's optional listener and then dismiss
 * the dialog. Agreement text gets clickable spans that lead through onPrivacyLinkClick and
 * openWebPage to CommonWebActivity. The camera, gallery and web-page paths cast the context to
 * Activity, so those callers must pass an Activity.
 */
package com.ellano.duokai_box.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.CommonWebActivity;
import com.ellano.duokai_box.ad.ThirdAdUtil;
import com.ellano.duokai_box.backup.BaseAdapter;
import com.ellano.duokai_box.backup.OnItemClickListner;
import com.ellano.duokai_box.beans.ConfigInfo;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.ConfigDataUtils;
import com.ellano.duokai_box.utils.SpannableHelper;
import com.ellano.duokai_box.utils.TimeUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import share.ToastUtil;

public class DialogHelper {

    public static boolean agreed = false;

    /**
     * 显示用户协议dialog
     */
    public static void showUserAgreementDialog(Context context,
                                               View.OnClickListener onClickListener,
                                               View.OnClickListener onNotAllowClick) {
        // The dialog is not cancelable, so only the agree button (after the box is ticked) or the
        // disagree button can close it.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        // show() comes before setContentView on the window because AlertDialog installs its own
        // default layout when first shown. Setting the custom layout afterwards keeps it from
        // being replaced. Every builder in this class uses this order.
        dialog.show();
        Window window = dialog.getWindow();
        // A transparent background removes the platform dialog frame, so only the custom layout's
        // own drawing is visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_user_agreement);

        // 设置协议内容 开始
        TextView tvShow1 = window.findViewById(R.id.tv_show1);
        SpannableStringBuilder spannableStr = new SpannableStringBuilder();
        String content = context.getString(R.string.information_protection_content);
        String yhxy = context.getString(R.string.user_agreement);  // 用户协议
        String yszc = context.getString(R.string.privacy_policy);  // 隐私政策
        List<String> linkList = Arrays.asList(yhxy, yszc);
        spannableStr.append(content);
        applyLinkSpans(context, yhxy, yszc, linkList, spannableStr);
        // LinkMovementMethod is what lets ClickableSpans receive taps. Without it the links are
        // colored but do nothing.
        tvShow1.setMovementMethod(LinkMovementMethod.getInstance());
        tvShow1.setText(spannableStr);
        // 设置协议内容 结束

        CheckBox check = window.findViewById(R.id.check);
        // 设置协议阅读文本高亮 开始
        TextView checkText = window.findViewById(R.id.check_text);
        SpannableStringBuilder spannableStr2 = new SpannableStringBuilder();
        // The checkbox label is read from the layout text, so the same two labels are highlighted
        // wherever they appear in it.
        String checkText1 = checkText.getText().toString();
        spannableStr2.append(checkText1);
        applyLinkSpans(context, yhxy, yszc, linkList, spannableStr2);
        checkText.setMovementMethod(LinkMovementMethod.getInstance());
        checkText.setText(spannableStr2);
        // 设置协议阅读文本 结束
        window.findViewById(R.id.tv_ok).setOnClickListener(v -> onAgreeClick(check, context, onClickListener, dialog, v));

        // Disagreeing never checks the box. It runs the caller's listener and closes the dialog.
        window.findViewById(R.id.tv_not_agree).setOnClickListener(v -> onNotAgreeClick(onNotAllowClick, dialog, v));
    }


    /**
     * Does nothing when the activity is null or finishing: no dialog is shown and neither listener
     * runs, so nothing is attached to a window that is going away.
     */
    public static void showX64UpdateDialog(@Nullable Activity context,
                                           @Nullable CharSequence appName,
                                           @Nullable View.OnClickListener onConfirmClick,
                                           @Nullable View.OnClickListener onCancelClick
    ) {
        if (context != null && !context.isFinishing()) {

            // A null name becomes an empty string, so the message reads without a name and the
            // highlight below covers zero characters.
            if (appName == null) {
                appName = "";
            }

            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setCancelable(false);
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setContentView(R.layout.dialog_addva_fail);

            TextView textView = window.findViewById(R.id.tv_fail_tip);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("您当前使用的" + appName + "是64位应用，需要更新组件");
            // The fixed Chinese prefix before the name is 6 characters long, so the red span runs
            // from 6 to 6 plus the name length. For a 4-character name it covers indices 6 to 10,
            // exactly the name.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f53c47")), 6, 6 + appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);

            window.findViewById(R.id.ll_fail_confirm).setOnClickListener(v -> onFailConfirmClick(onConfirmClick, dialog, v));

            // Unlike confirm, close dismisses before calling its listener, so that callback runs
            // with the dialog already gone.
            window.findViewById(R.id.img_close).setOnClickListener(v -> onFailCloseClick(dialog, onCancelClick, v));
        }
    }

    /**
     * type 1 means editing an existing binding and shows nickName as the hint; any other value
     * uses the new-binding title and a generic hint. Back press can cancel this dialog, and
     * cancelling calls no listener.
     */
    public static void showBindAliDialog(Context context,
                                         int type,
                                         String nickName,
                                         IBindAliClick iBindAliClick) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_bind_wx);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field. The
        // custom layout with the account field is added after show(), so clearing the flag lets
        // the soft keyboard open for that field.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        EditText etMsg = window.findViewById(R.id.et_ali_account);
        TextView tvTitle = window.findViewById(R.id.tv_bind_title);
        View tvCancle = window.findViewById(R.id.tv_cancle);
        View tvConfrim = window.findViewById(R.id.tv_submit);

        if (type == 1) {
            tvTitle.setText("编辑已绑定的支付宝账号");
            // nickName is only a hint, so the field still starts empty and an untouched submit is
            // rejected as empty.
            etMsg.setHint(nickName);
        } else {
            tvTitle.setText("绑定已开通支付宝支付的账号");
            etMsg.setHint("请输入支付宝账号");
        }

        tvCancle.setOnClickListener(v -> onBindCancelClick(dialog, v));

        // Submitting goes through onBindSubmitClick, which keeps the dialog open until the input
        // passes validation.
        tvConfrim.setOnClickListener(v -> onBindSubmitClick(etMsg, context, iBindAliClick, dialog, v));
    }

    /**
     * 更换头像的对话框
     *
     * @param tempPicPath 临时图像的路径
     */
    public static void showChangeHeaderDialog(Context context,
                                              String tempPicPath,
                                              int REQUEST_CODE_CAMERA,
                                              int REQUEST_CODE_GALLERY) {
        // A path assembled from a null part contains the text "null". Such a path is reported in a
        // toast and no dialog is shown. tempPicPath itself must be non-null.
        if (tempPicPath.contains("null")) {
            AppManager.showToast("图片路径错误:" + tempPicPath);
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_changeheader);
        // Bottom gravity, full width and wrap-content height make this a bottom sheet with its own
        // enter and exit animation. The default cancelable setting lets back press close it
        // without starting any picker.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.shareDialogStyle);

        // The camera and gallery results return to the host activity's onActivityResult under the
        // two request codes given here.
        window.findViewById(R.id.dch_camera).setOnClickListener(v -> onCameraClick(tempPicPath, context, REQUEST_CODE_CAMERA, dialog, v));

        window.findViewById(R.id.dch_photo).setOnClickListener(v -> onPhotoClick(context, REQUEST_CODE_GALLERY, dialog, v));

        window.findViewById(R.id.dch_cancel).setOnClickListener(v -> onChangeHeaderCancel(dialog, v));
    }

    /**
     * 显示设备提示对话框
     */
    public static void showDeviceTipDialog(Context context) {
        // The dialog is not cancelable, so only the close icon dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_device_tip);
        window.findViewById(R.id.img_close).setOnClickListener(v -> onDeviceTipClose(dialog, v));
    }

    /**
     * The cast requires an Activity context. The fade transition replaces the default activity
     * animation for the web screen.
     */
    private static void openWebPage(Context context, String url, String title) {
        CommonWebActivity.openWebPage(context, title, url, false);
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 显示锁机提示
     */
    public static void showLockTipDialog(Context context) {
        // Like the device tip, this dialog can be closed only through its close icon.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_lock_tip);
        window.findViewById(R.id.img_close).setOnClickListener(v -> onLockTipClose(dialog, v));
    }


    /**
     * Only the acknowledge button closes this dialog. The visitor listener, if any, runs before it
     * is dismissed.
     */
    public static void showNoLoginDialog(Context context, View.OnClickListener onVisitorClick) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_no_login);
        window.findViewById(R.id.ll_know).setOnClickListener(v -> onNoLoginKnow(onVisitorClick, dialog, v));
    }

    public static void showCheckUpDialog(Context context,
                                         String tipMsg,
                                         View.OnClickListener onClickListener,
                                         View.OnClickListener onClickListener2) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_check_up);

        // A null or empty message keeps the default text from the layout.
        if (!TextUtils.isEmpty(tipMsg)) {
            TextView tvMsg = window.findViewById(R.id.tv_content);
            tvMsg.setText(tipMsg);
        }

        window.findViewById(R.id.ok).setOnClickListener(v -> onCheckUpOk(onClickListener, dialog, v));

        window.findViewById(R.id.cancel).setOnClickListener(v -> onCheckUpCancel(onClickListener2, dialog, v));
    }

    /**
     * 设置文本，文本为空就隐藏
     */
    private static void setTextOrHide(String text, TextView textView) {
        // The method only hides and never makes a view visible again; every dialog here inflates
        // fresh views.
        textView.setText(text);
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Title, content, confirm and bottom views are hidden when their text is empty. Each button
     * runs its own optional listener and then dismisses the dialog.
     */
    public static void showDefaultDialog(FragmentActivity context, String title,
                                         String content, String cancelText, String confirmText, String bottomText,
                                         View.OnClickListener onConfirmClick, View.OnClickListener onCancelClick,
                                         View.OnClickListener onBottomClick) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_default);
        TextView tvTitle = window.findViewById(R.id.tvTitle);
        TextView tvContent = window.findViewById(R.id.tvContent);
        TextView tvOk = window.findViewById(R.id.ok);
        TextView tvCancel = window.findViewById(R.id.cancel);
        TextView tvBottom = window.findViewById(R.id.bottom);
        final ViewGroup adLayout = window.findViewById(R.id.adLayout);
        setTextOrHide(title, tvTitle);
        setTextOrHide(content, tvContent);
        setTextOrHide(confirmText, tvOk);
        setTextOrHide(bottomText, tvBottom);
        // Cancel is never hidden: an empty cancelText keeps the label from the layout.
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }

        // ThirdAdUtil gets the current config and the ad container, and it decides what, if
        // anything, fills adLayout.
        ConfigInfo configInfo = ConfigDataUtils.getConfig();
        ThirdAdUtil.INSTANCE.showInfoFlowAd(configInfo, context, adLayout);

        tvOk.setOnClickListener(v -> onDefaultOk(onConfirmClick, dialog, v));

        tvCancel.setOnClickListener(v -> onDefaultCancel(onCancelClick, dialog, v));

        tvBottom.setOnClickListener(v -> onDefaultBottom(onBottomClick, dialog, v));
    }

    /**
     * This dialog can be cancelled by back press and by outside taps. It keeps the default window
     * background and is returned, so the caller can dismiss it or place content in it.
     */
    public static AlertDialog createAdDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.listitem_ad_native_express);

        final FrameLayout adFrame = window.findViewById(R.id.iv_listitem_express);
        return dialog;
    }

    /**
     * The dialog is not cancelable and no item click dismisses it. It is returned so the caller
     * can dismiss it, for example from onItemClickListener.
     */
    public static <T> AlertDialog showListDialog(Context context,
                                             int itemLayoutId,
                                             List<T> itemDataList,
                                             OnItemClickListner<T> onItemClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_list);

        RecyclerView recyclerView = window.findViewById(R.id.recycler);
        // A single-column grid lays the items out as a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

        // BaseAdapter binds each element of itemDataList with itemLayoutId. It is used as a raw
        // type, so T is not checked against the adapter.
        BaseAdapter adapter = new BaseAdapter(context, itemDataList, itemLayoutId);
        adapter.setOnItemClickListener(onItemClickListener);

        recyclerView.setAdapter(adapter);

        return dialog;
    }

    /**
     * Title and info are set without an empty check, so null or empty values leave those views
     * blank rather than showing layout defaults.
     */
    public static void showPermissionDialog(Context context, String title, String info,
                                            View.OnClickListener onClickListener,
                                            View.OnClickListener onClickListener2) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_permission_inform);
        ((TextView) window.findViewById(R.id.tv_title)).setText(title);
        ((TextView) window.findViewById(R.id.tv_content)).setText(info);

        TextView tvOk = window.findViewById(R.id.ok);

        window.findViewById(R.id.ok).setOnClickListener(v -> onPermissionOk(onClickListener, dialog, v));

        window.findViewById(R.id.cancel).setOnClickListener(v -> onPermissionCancel(onClickListener2, dialog, v));
    }

    /**
     * Same structure as the permission dialog, using its own layout; each button runs its listener
     * and then dismisses.
     */
    public static void showUpWxApkDialog(Context context, String title, String info,
                                         View.OnClickListener onClickListener,
                                         View.OnClickListener onClickListener2) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_upwxapk);
        ((TextView) window.findViewById(R.id.tv_title)).setText(title);
        ((TextView) window.findViewById(R.id.tv_content)).setText(info);

        TextView tvOk = window.findViewById(R.id.ok);

        window.findViewById(R.id.ok).setOnClickListener(v -> onUpWxOk(onClickListener, dialog, v));

        window.findViewById(R.id.cancel).setOnClickListener(v -> onUpWxCancel(onClickListener2, dialog, v));
    }

    public static void showUpdateDialog(Context context,
                                        String tipMsg,
                                        View.OnClickListener onClickListener,
                                        View.OnClickListener onClickListener2,
                                        boolean isDismiss) {
        // Passing a null title leaves the layout's default title in place.
        showUpdateDialogWithTitle(context, tipMsg, onClickListener, onClickListener2, isDismiss, null);
    }

    public static void showUpdateDialogWithTitle(Context context,
                                                 String tipMsg,
                                                 View.OnClickListener onClickListener,
                                                 View.OnClickListener onClickListener2,
                                                 boolean isDismiss,
                                                 String title) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_update);

        if (!TextUtils.isEmpty(tipMsg)) {
            TextView tvMsg = window.findViewById(R.id.tv_content);
            tvMsg.setText(tipMsg);
        }

        // The title is replaced only when it is non-empty.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) window.findViewById(R.id.dialog_title_tv)).setText(title);

        }

        // With isDismiss false, confirm runs its listener but leaves the dialog showing. Because
        // the dialog is not cancelable, only the cancel button then closes it.
        window.findViewById(R.id.ok).setOnClickListener(v -> onUpdateOk(onClickListener, isDismiss, dialog, v));

        window.findViewById(R.id.cancel).setOnClickListener(v -> onUpdateCancel(onClickListener2, dialog, v));
    }

    public static void showYesNoDialog(Context context, boolean isLoginOutTip, String tipMsg,
                                       View.OnClickListener onClickListener,
                                       View.OnClickListener onClickListener2) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_yesno);

        ((TextView) window.findViewById(R.id.tv_content)).setText(tipMsg);

        TextView tvOk = window.findViewById(R.id.ok);
        // Logout prompts relabel the confirm button; all other uses show the generic confirm text.
        if (isLoginOutTip) {
            tvOk.setText(R.string.confirm_logout);
        } else {
            tvOk.setText(R.string.confirm);
        }
        window.findViewById(R.id.ok).setOnClickListener(v -> onYesNoOk(onClickListener, dialog, v));
        window.findViewById(R.id.cancel).setOnClickListener(v -> onYesNoCancel(onClickListener2, dialog, v));

    }

    public static void showWithdrawDialog(Context context, String account,
                                          View.OnClickListener onClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_tx_account_sure);

        TextView tvContent = window.findViewById(R.id.tv_content);
        String content = "提现到支付宝" + account + "，是否确定？";
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(content);
        // The prefix and the trailing question are both 6 characters long, so the span from 6 to
        // length minus 6 covers exactly the account. For a 3-character account the content has 15
        // characters, and indices 6 to 9 are colored.
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#69DBCC")), 6, content.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableStr);

        window.findViewById(R.id.ok).setOnClickListener(v -> onWithdrawOk(onClickListener, dialog, v));

        // Cancel runs no listener; the caller hears only about confirmation.
        window.findViewById(R.id.cancel).setOnClickListener(v -> onWithdrawCancel(dialog, v));

    }

    /**
     * Both labels are passed as the texts to link. Every tapped link funnels into
     * onPrivacyLinkClick, which tells the two apart by comparing the text.
     */
    private static void applyLinkSpans(Context context, String yhxy, String yszc, List<String> list, SpannableStringBuilder spannableStr) {
        new SpannableHelper().addClickableSpans(spannableStr, "#01c9ae",clickText ->
                onPrivacyLinkClick(context, yszc, yhxy, clickText), list);
    }

    /**
     * The checkbox gates agreement. Unchecked, it shows a toast and leaves the dialog open;
     * checked, it runs the listener and then dismisses.
     */
    private static void onAgreeClick(CheckBox check, Context context, View.OnClickListener onClickListener, AlertDialog dialog, View v) {
        if (!check.isChecked()) {
            ToastUtil.show(context, "请先勾选隐私政策和用户协议");

            return;
        }

        if (onClickListener != null) {
            onClickListener.onClick(v);
        }

        dialog.dismiss();
    }

    private static void onNotAgreeClick(View.OnClickListener onNotAllowClick, AlertDialog dialog, View v) {
        if (onNotAllowClick != null) {
            onNotAllowClick.onClick(v);
        }

        dialog.dismiss();
    }

    /**
     * The listener runs before the dismissal, as in most handlers here.
     */
    private static void onFailConfirmClick(View.OnClickListener onConfirmClick, AlertDialog dialog, View v) {
        if (onConfirmClick != null) {
            onConfirmClick.onClick(v);
        }

        dialog.dismiss();
    }

    /**
     * The order is reversed here: the dialog is dismissed first and then the cancel listener runs.
     */
    private static void onFailCloseClick(AlertDialog dialog, View.OnClickListener onCancelClick, View v) {
        dialog.dismiss();

        if (onCancelClick != null) {
            onCancelClick.onClick(v);
        }
    }

    private static void onBindCancelClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Input is accepted only if AppUtil recognizes it as a phone number or an email address.
     * Otherwise a toast appears and the dialog stays open for correction. iBindAliClick is called
     * without a null check, so it must be supplied.
     */
    private static void onBindSubmitClick(EditText etMsg, Context context, IBindAliClick iBindAliClick, AlertDialog dialog, View v) {
        String input = etMsg.getText().toString();
        if (input.isEmpty() || input.length() <= 0) {
            ToastUtil.show(context, "账号不能为空");
        } else if (!AppUtil.isPhoneNumber(input)
                && !AppUtil.isEmail(input)) {
            ToastUtil.showMessage(context, "请输入正确的支付宝账号!");
        } else {
            iBindAliClick.onAccountConfirmed(etMsg.getText().toString());
            dialog.dismiss();

        }
    }

    /**
     * FileProvider turns the temporary file into a content URI under the authority given here.
     * That authority must match the provider declared for the app, or the call throws.
     */
    private static void onCameraClick(String tempPicPath, Context context, int REQUEST_CODE_CAMERA, AlertDialog dialog, View v) {
        Uri imgUri = FileProvider.getUriForFile(context, "com.ellano.duokai.fileprovider", new File(tempPicPath));
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full photo to tempPicPath. The caller should
        // read the image from that file rather than from the result intent.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        ((Activity) context).startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
        dialog.dismiss();
    }

    private static void onPhotoClick(Context context, int REQUEST_CODE_GALLERY, AlertDialog dialog, View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_GALLERY);
        dialog.dismiss();
    }

    private static void onChangeHeaderCancel(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onDeviceTipClose(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onLockTipClose(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onNoLoginKnow(View.OnClickListener onVisitorClick, AlertDialog dialog, View v) {
        if (onVisitorClick != null) {
            onVisitorClick.onClick(v);
        }
        dialog.dismiss();
    }

    /**
     * The return type is Unit so the method can serve as the Kotlin callback for SpannableHelper;
     * it returns null in place of Unit.
     */
    private static Unit onPrivacyLinkClick(Context context, String yszc, String yhxy, String clickText) {
        // Taps are acted on only when TimeUtils.canClick() allows them.
        if (TimeUtils.canClick()) {
            // The query carries the app name followed by a lang_type parameter taken from the
            // localized string resources, so the page depends on both the app and the current
            // language.
            String params = AppUtil.getAppName(context)
                    + "&lang_type=" + context.getString(R.string.lang_type);
            // The tapped text is compared with the privacy-policy label first and then with the
            // user-agreement label; any other text does nothing. The matching label also becomes
            // the web page title.
            if (clickText.equals(yszc)) {
                String fullUrl = "https://privacy.example/?s=App.Privacy.Explain&appname=" + params;
                openWebPage(context, fullUrl, yszc);
            } else if (clickText.equals(yhxy)) {
                String fullUrl = "https://privacy.example/?s=App.Privacy.Agreement&appname=" + params;
                openWebPage(context, fullUrl, yhxy);
            }
        }
        return null;
    }

    private static void onCheckUpOk(View.OnClickListener onClickListener, AlertDialog dialog, View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }

        dialog.dismiss();
    }

    private static void onCheckUpCancel(View.OnClickListener onClickListener2, AlertDialog dialog, View v) {
        if (onClickListener2 != null) {
            onClickListener2.onClick(v);
        }

        dialog.dismiss();
    }

    private static void onDefaultOk(View.OnClickListener onConfirmClick, AlertDialog dialog, View v) {
        if (onConfirmClick != null) {
            onConfirmClick.onClick(v);
        }

        dialog.dismiss();
    }

    private static void onDefaultCancel(View.OnClickListener onCancelClick, AlertDialog dialog, View v) {
        if (onCancelClick != null) {
            onCancelClick.onClick(v);
        }
        dialog.dismiss();
    }

    private static void onDefaultBottom(View.OnClickListener onBottomClick, AlertDialog dialog, View v) {
        if (onBottomClick != null) {
            onBottomClick.onClick(v);
        }
        dialog.dismiss();
    }

    private static void onPermissionOk(View.OnClickListener onClickListener, AlertDialog dialog, View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }

        dialog.dismiss();
    }

    private static void onPermissionCancel(View.OnClickListener onClickListener2, AlertDialog dialog, View v) {
        if (onClickListener2 != null) {
            onClickListener2.onClick(v);
        }

        dialog.dismiss();
    }

    private static void onUpWxOk(View.OnClickListener onClickListener, AlertDialog dialog, View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }

        dialog.dismiss();
    }

    private static void onUpWxCancel(View.OnClickListener onClickListener2, AlertDialog dialog, View v) {
        if (onClickListener2 != null) {
            onClickListener2.onClick(v);
        }

        dialog.dismiss();
    }

    /**
     * The listener always runs, but the dialog closes only when isDismiss is true.
     */
    private static void onUpdateOk(View.OnClickListener onClickListener, boolean isDismiss, AlertDialog dialog, View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }

        if (isDismiss) {
            dialog.dismiss();
        }
    }

    /**
     * Cancel always dismisses, whatever isDismiss was.
     */
    private static void onUpdateCancel(View.OnClickListener onClickListener2, AlertDialog dialog, View v) {
        if (onClickListener2 != null) {
            onClickListener2.onClick(v);
        }

        dialog.dismiss();
    }

    private static void onYesNoOk(View.OnClickListener onClickListener, AlertDialog dialog, View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }

        dialog.dismiss();
    }

    private static void onYesNoCancel(View.OnClickListener onClickListener2, AlertDialog dialog, View v) {
        if (onClickListener2 != null) {
            onClickListener2.onClick(v);
        }

        dialog.dismiss();
    }

    private static void onWithdrawOk(View.OnClickListener onClickListener, AlertDialog dialog, View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }

        dialog.dismiss();
    }

    /**
     * No listener is passed in, so cancelling only closes the dialog.
     */
    private static void onWithdrawCancel(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

}
