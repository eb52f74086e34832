/*
 * Shows the user's withdrawable balance and linked payout account, and lets them bind or change
 * that account and withdraw. onCreate fills the screen from the coin_info extra and records the
 * coin amount and bind state, and onClick handles each tap. Binding and withdrawing each go to the
 * server through NetHelper. Only a successful reply updates bindStatus, coin and the shown text,
 * so the screen reflects state the server has confirmed. Withdrawing is refused while bindStatus
 * is 0.
 */
package com.ellano.duokai_box.activity.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.LoginActivity;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.beans.GetCoinInfo;
import com.ellano.duokai_box.beans.GetRewardTaskInfo;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.dialog.DialogHelper;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;
import com.ellano.duokai_box.utils.TimeUtils;

import share.ToastUtil;

public class TiXianActivity extends BaseActivity {

    private String tag = "TiXianActivity";

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.tv_bind_account)
    TextView tvBindAccount;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * 0 means no account is bound, and any other value is treated as bound. It is set from the
     * intent, and set to 1 after a successful bind.
     */
    private int bindStatus;
    /**
     * The amount that withdraw sends. It is parsed from the intent and set to zero after a
     * successful withdrawal.
     */
    private int coin;

    private GetCoinInfo.DataBean coinInfo;

    /**
     * On success, shows the submitted account and marks the screen as bound, so a later withdraw
     * tap opens the withdraw dialog instead of the warning toast. On error, only a toast appears
     * and the state is unchanged.
     */
    private void bindAccount(final String account) {
        NetHelper.bindPayAccount(TiXianActivity.this, account, new IResponse<GetRewardTaskInfo>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtil.show(TiXianActivity.this, msg);
            }

            @Override
            public void onData(GetRewardTaskInfo data) {
                tvBind.setText(getString(R.string.has_bind));
                tvBindAccount.setVisibility(View.VISIBLE);
                tvBindAccount.setText(account);
                bindStatus = 1;
            }
        });
    }

    /**
     * Sends the whole stored coin amount. On success the balance shows 0 and coin is reset, so the
     * screen matches the emptied balance.
     */
    private void withdraw() {
        NetHelper.withdraw(TiXianActivity.this, coin, new IResponse<GetRewardTaskInfo>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtil.show(TiXianActivity.this, msg);
            }

            @Override
            public void onData(GetRewardTaskInfo data) {
                tvMoney.setText("¥ " + 0);
                coin = 0;
                AppManager.showToast(getString(R.string.tixian_success));
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.rl_right, R.id.ll_bind_ali, R.id.tv_tixian_now})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back: {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.ll_bind_ali:
                // Each branch below runs only when TimeUtils.canClick() returns true.
                if (TimeUtils.canClick()) {
                    if (bindStatus == 0) {
                        // Mode 0 with an empty account opens the dialog for a new binding, and
                        // mode 1 passes the shown account so it can be changed. Either way, the
                        // entered account goes to bindAccount.
                        DialogHelper.showBindAliDialog(TiXianActivity.this, 0, "", account -> bindAccount(account));
                    } else {
                        DialogHelper.showBindAliDialog(TiXianActivity.this, 1, tvBindAccount.getText().toString(), account -> bindAccount(account));
                    }
                }
                break;
            case R.id.tv_tixian_now:
                if (TimeUtils.canClick()) {
                    if (bindStatus == 0) {
                        ToastUtil.show(TiXianActivity.this, getString(R.string.please_first_bind_ali));
                    } else {
                        // The dialog shows the bound account, and withdraw runs only from its
                        // callback.
                        DialogHelper.showWithdrawDialog(TiXianActivity.this, tvBindAccount.getText().toString(), dialogView -> withdraw());
                    }
                }
                break;
            case R.id.rl_right:
                // 提现详情
                if (TimeUtils.canClick()) {
                    // A user who is not logged in goes to login instead of the detail screen; the
                    // fade transition is applied in both cases.
                    if (!UserViewModel.getInstance().isLogin()) {
                        LoginActivity.start(this, null);
                    } else {
                        startActivity(new Intent(this, TiXianDetailActivity.class));
                    }
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        ButterKnife.bind(this);

        // The caller must supply this extra, since a missing one leaves coinInfo null and the next
        // line throws. The coin value must be an integer string, or parseInt throws
        // NumberFormatException.
        coinInfo = (GetCoinInfo.DataBean) getIntent().getSerializableExtra("coin_info");
        tvMoney.setText("¥ " + coinInfo.getMoney());
        tvTips.setText(coinInfo.getTips());
        coin = Integer.parseInt(coinInfo.getCoin());
        bindStatus = coinInfo.getHasaccount();
        if (bindStatus == 0) {
            tvBindAccount.setVisibility(View.GONE);
            tvBind.setText(getString(R.string.unbind));
        } else {
            tvBind.setText(getString(R.string.has_bind));
            tvBindAccount.setVisibility(View.VISIBLE);
            tvBindAccount.setText(coinInfo.getPayaccount());
        }
    }
}
