package com.ellano.duokai_box.activity.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.TestBackend;
import com.ellano.duokai_box.beans.GetCoinInfo;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Signed in against the backend stand-in, a pay account is bound, a withdrawal above the
 * balance is refused and one within it is accepted and listed; the coin detail pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    private BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        user = backend.signIn("+15550004444");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The screen's taps are debounced (500 ms). */
    private static void tap(android.view.View view) throws InterruptedException {
        Thread.sleep(550);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TiXianActivity openWithdraw(int coin, int hasAccount, String account) {
        GetCoinInfo.DataBean info = new Gson().fromJson("{\"coin\":\"" + coin + "\",\"money\":\"" + coin / 100.0
                + "\",\"tips\":\"\",\"hasaccount\":" + hasAccount + ",\"payaccount\":\"" + account + "\"}", GetCoinInfo.DataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiXianActivity.class).putExtra("coin_info", info);
        return Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
    }

    @Test
    public void bindThenWithdrawAboveBalanceRefusedWithinAcceptedAndListed() throws Exception {
        backend.server.addCoins(user, 500, "task");
        int balance = user.coin;

        // A stale balance above the server's: the withdrawal is refused.
        TiXianActivity stale = openWithdraw(balance + 300, 0, "");
        tap(stale.findViewById(R.id.ll_bind_ali));
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.et_ali_account)).setText("pay@example.com");
        tap(bind.findViewById(R.id.tv_submit));
        await(() -> "pay@example.com".equals(user.payaccount));
        await(() -> "pay@example.com".contentEquals(((TextView) stale.findViewById(R.id.tv_bind_account)).getText()));

        tap(stale.findViewById(R.id.tv_tixian_now));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(balance, user.coin);
        assertTrue(user.withdrawals.isEmpty());

        // 300 of the balance: accepted, and the history shows it.
        TiXianActivity fresh = openWithdraw(300, 1, "pay@example.com");
        tap(fresh.findViewById(R.id.tv_tixian_now));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        await(() -> user.coin == balance - 300);
        await(() -> "¥ 0".contentEquals(((TextView) fresh.findViewById(R.id.tv_money)).getText()));
        assertEquals(1, user.withdrawals.size());

        tap(fresh.findViewById(R.id.rl_right));
        Intent detail = shadowOf(fresh).getNextStartedActivity();
        TiXianDetailActivity history = Robolectric.buildActivity(TiXianDetailActivity.class, detail).setup().get();
        RecyclerView rows = history.findViewById(R.id.rv_tixian_detail);
        await(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void coinDetailPagesUntilNoMore() throws Exception {
        for (int i = 0; i < 15; i++) {
            backend.server.addCoins(user, 10, "task " + i);
        }
        MoneyDetailActivity detail = Robolectric.buildActivity(MoneyDetailActivity.class).setup().get();
        RecyclerView rows = detail.findViewById(R.id.rv_money_detail);
        await(() -> rows.getAdapter().getItemCount() == 10);

        SmartRefreshLayout refresh = detail.findViewById(R.id.s_refreshLayout);
        // The user pulls past the end of the list: page 2 is appended.
        assertTrue(refresh.autoLoadMore());
        await(() -> rows.getAdapter().getItemCount() == user.coins.size());
        // Both pages are in: the layout is told there is no more, and a further pull loads nothing.
        await(() -> refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore());
    }
}
