/*
 * Lets a logged-in user change their password using three fields: old password, new password and
 * its repeat. Each field has a clear icon, shown by its own _TextWatcher whenever the field has
 * text. The three fields are also registered with a ConditionalButton built around the OK button.
 * Pressing OK validates the session with the server, then checks that both new entries match
 * before sending old and new passwords; a mismatch shows a toast and sends nothing. Without a
 * login the login screen opens instead.
 */
package com.ellano.duokai_box.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.beans.LogoutInfo;
import com.ellano.duokai_box.beans.StatusInfo;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.customview.ConditionalButton;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    /**
     * Built in onCreate around btnOk, after ButterKnife.bind has set that field.
     */
    private ConditionalButton okButtonController;

    @BindView(R.id.edit_oldpw)
    EditText editOldpw;
    @BindView(R.id.edit_newpw)
    EditText editNewpw;
    @BindView(R.id.edit_newpw2)
    EditText editNewpw2;
    @BindView(R.id.iv_del_oldpw)
    ImageView ivDelOldpw;
    @BindView(R.id.iv_del_newpw)
    ImageView ivDelNewpw;
    @BindView(R.id.iv_del_newpw2)
    ImageView ivDelNewpw2;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * context must be an Activity, or the cast throws.
     */
    public static void start(Context context, int RequestCode) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        ((Activity) context).startActivityForResult(intent, RequestCode);
    }

    @OnClick({R.id.rl_back, R.id.iv_del_oldpw,
        R.id.iv_del_newpw, R.id.iv_del_newpw2, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_del_oldpw:
                // Clearing any of the three fields disables OK directly.
                editOldpw.setText("");
                btnOk.setEnabled(false);
                break;
            case R.id.iv_del_newpw:
                editNewpw.setText("");
                btnOk.setEnabled(false);
                break;
            case R.id.iv_del_newpw2:
                editNewpw2.setText("");
                btnOk.setEnabled(false);
                break;
            case R.id.btn_ok:
                if (UserViewModel.getInstance().isLogin()) {
                    // The order is fixed: session check first, then the match test, then
                    // setPassword. All three field values are read only after validation succeeds.
                    NetHelper.validateUser(this, new IResponse<LogoutInfo>(this) {
                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            super.onFailure(errCode, errMsg);
                            AppManager.showToast(errMsg);
                        }

                        @Override
                        public void onSuccess(LogoutInfo statusInfo) {
                            if (statusInfo != null) {
                                String old_pwd = editOldpw.getText().toString();
                                String new_pwd = editNewpw.getText().toString();
                                String new_pwd2 = editNewpw2.getText().toString();
                                // Plain string equality: "abc" against "abc " with a trailing
                                // space counts as a mismatch and stops here.
                                if (!new_pwd.equals(new_pwd2)) {
                                    AppManager.showToast(getString(R.string.pwd_error));
                                    return;
                                }
                                NetHelper.setPassword(ChangePasswordActivity.this, old_pwd, new_pwd,
                                    new IResponse<StatusInfo>(ChangePasswordActivity.this) {
                                        @Override
                                        public void onFailure(int errCode, String errMsg) {
                                            super.onFailure(errCode, errMsg);
                                            // Shows only the text after the last full-width colon.
                                            // When splitting yields nothing, errMsg itself is
                                            // shown.
                                            String[] msg = TextUtils.split(errMsg, "：");
                                            AppManager.showToast(msg.length > 0 ? msg[msg.length - 1] : errMsg);
                                        }

                                        @Override
                                        public void onSuccess(StatusInfo statusInfo) {
                                            AppManager.showToast(getString(R.string.xiugai_success));
                                            // Finishes without setting a result, so a caller that
                                            // used start sees RESULT_CANCELED.
                                            finish();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        }
                                    });
                            }
                        }
                    });
                } else {
                    LoginActivity.start(this, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_change_password);
        ButterKnife.bind(this);
        // Each field gets its own watcher tied to its clear icon, so typing in one field toggles
        // only that field's icon.
        editOldpw.addTextChangedListener(new _TextWatcher(ivDelOldpw));
        editNewpw.addTextChangedListener(new _TextWatcher(ivDelNewpw));
        editNewpw2.addTextChangedListener(new _TextWatcher(ivDelNewpw2));
        
        okButtonController = new ConditionalButton(btnOk);
        okButtonController.addEditText(editOldpw);
        okButtonController.addEditText(editNewpw);
        okButtonController.addEditText(editNewpw2);
    }

    /**
     * Toggles only its icon and leaves btnOk alone, unlike the nickname watcher.
     */
    private class _TextWatcher implements TextWatcher {
        private ImageView clearIcon;

        public _TextWatcher(ImageView clearIcon) {
            this.clearIcon = clearIcon;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The icon shows for any non-empty text, e.g. length 1, and is gone at length 0.
            if (s.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
        }
    };
}
