/*
 * Lets a logged-in user change their nickname. The OK button stays disabled until the field has
 * text. Pressing it checks the session with the server before sending the new name. On success the
 * name is stored in UserViewModel, RESULT_OK goes back to the caller that used start, and the
 * screen closes with a fade. Without a login the login screen opens instead, and server errors are
 * shown as toasts.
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
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;

/**
 * 修改昵称
 */
public class ChangeNickNameActivity extends BaseActivity {
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.edit_nickname)
    EditText editNickname;

    /**
     * context must be an Activity, or the cast throws. RequestCode comes back to the caller's
     * onActivityResult.
     */
    public static void start(Context context, int RequestCode) {
        Intent intent = new Intent(context, ChangeNickNameActivity.class);
        ((Activity) context).startActivityForResult(intent, RequestCode);
    }

    @OnClick({R.id.rl_back, R.id.iv_del, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_del:
                editNickname.setText("");
                // The watcher also reacts to the cleared text; this line disables OK directly
                // either way.
                btnOk.setEnabled(false);
                break;
            case R.id.btn_ok:
                if (UserViewModel.getInstance().isLogin()) {
                    // Two requests run in sequence: validateUser must succeed with a non-null body
                    // before editNickname is sent. A null body ends the flow without a message.
                    NetHelper.validateUser(this, new IResponse<LogoutInfo>(this) {
                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            super.onFailure(errCode, errMsg);
                            AppManager.showToast(errMsg);
                        }

                        @Override
                        public void onSuccess(LogoutInfo statusInfo) {
                            if (statusInfo != null) {
                                // Read inside the callback, so the text present when validation
                                // returns is what gets sent and later saved.
                                String nickname = editNickname.getText().toString();
                                NetHelper.editNickname(ChangeNickNameActivity.this, nickname, new IResponse<StatusInfo>(ChangeNickNameActivity.this) {
                                    @Override
                                    public void onFailure(int errCode, String errMsg) {
                                        super.onFailure(errCode, errMsg);
                                        // Shows only the part after the last full-width colon,
                                        // e.g. "code：message" shows "message". Text with no colon
                                        // is shown whole. An empty errMsg gives an empty array
                                        // from TextUtils.split, so errMsg itself is shown.
                                        String[] msg = TextUtils.split(errMsg, "：");
                                        AppManager.showToast(msg.length > 0 ? msg[msg.length - 1] : errMsg);
                                    }

                                    @Override
                                    public void onSuccess(StatusInfo statusInfo) {
                                        AppManager.showToast(getString(R.string.xiugai_success));
                                        // The local name is updated only after the server accepts
                                        // the change.
                                        UserViewModel.getInstance().setNickname(nickname);
                                        setResult(Activity.RESULT_OK);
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
        setContentView(R.layout.ac_change_nickname);
        ButterKnife.bind(this);
        editNickname.addTextChangedListener(nickNameWatcher);
        // OK starts disabled; the watcher enables it on the first non-empty edit.
        btnOk.setEnabled(false);
    }

    /**
     * Only afterTextChanged does anything; the other two callbacks are empty.
     */
    private TextWatcher nickNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text shows the clear icon and enables OK. Empty text hides the icon
            // and disables OK.
            if (s.length() > 0) {
                ivDel.setVisibility(View.VISIBLE);
                btnOk.setEnabled(true);
            } else {
                ivDel.setVisibility(View.GONE);
                btnOk.setEnabled(false);
            }
        }
    };
}
