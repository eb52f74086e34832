/*
 * Shows the user's coin history as a paged, vertically scrolling list with pull-to-refresh and
 * load-more. onCreate binds the views, creates the shared row list and calls initView, which wires
 * the adapter and refresh listener and then requests page 1. Every request goes through
 * loadDetails. Its callback appends the returned rows to detailList, hands the whole list to the
 * adapter, and decides from the server's total whether more pages exist. The page counter and
 * detailList are shared by the listeners and the callback, so refresh resets both before it sends
 * a request.
 */
package com.ellano.duokai_box.activity.money;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.adapter.MoneyDetailAdapter;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.beans.GetCoinDetailInfo;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;

import java.util.ArrayList;
import java.util.List;

import share.ToastUtil;

public class MoneyDetailActivity extends BaseActivity {

    private String tag = "MoneyDetailActivity";

    private MoneyDetailAdapter adapter;
    /**
     * Holds the rows from every page loaded since the last refresh; the adapter is always given
     * this full list rather than a single page.
     */
    private List<GetCoinDetailInfo.DataBean.ListsBean> detailList;

    /**
     * One-based number of the page last requested; load-more raises it before the request and a
     * failed request lowers it back.
     */
    private int page = 1;
    private int pageSize = 10;
    @BindView(R.id.s_refreshLayout)
    SmartRefreshLayout sRefreshLayout;

    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.rv_money_detail)
    RecyclerView rvMoneyDetail;

    /**
     * Closes the screen with a fade instead of the default transition.
     */
    @OnClick(R.id.rl_back)
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Requests the current page at pageSize rows. The outcome reaches the screen only through this
     * callback, which must stop both the refresh and load-more indicators whichever gesture
     * started the request.
     */
    private void loadDetails() {
        NetHelper.getCoinDetail(MoneyDetailActivity.this, page, pageSize, new IResponse<GetCoinDetailInfo>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtil.show(MoneyDetailActivity.this, msg);
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                sRefreshLayout.finishRefresh();
                sRefreshLayout.finishLoadMore();
            }

            @Override
            public void onData(GetCoinDetailInfo data) {
                GetCoinDetailInfo.DataBean dataBean = data.getData();
                List<GetCoinDetailInfo.DataBean.ListsBean> dataBeanLists = dataBean.getLists();
                // An empty page with no rows loaded shows the no-data text in place of the list.
                if (dataBeanLists.size() <= 0 && detailList.isEmpty()) {
                    tvNodata.setVisibility(View.VISIBLE);
                    rvMoneyDetail.setVisibility(View.GONE);
                } else {
                    tvNodata.setVisibility(View.GONE);
                    rvMoneyDetail.setVisibility(View.VISIBLE);
                    int dataCount = dataBean.getCount();
                    detailList.addAll(dataBeanLists);
                    adapter.setItems(detailList);

                    // Decides from the server total whether the last page has been reached. With
                    // 20 rows and pageSize 10, 20 % 10 is 0 and page 2 >= 2 stops load-more; with
                    // 25 rows, 25 / 10 is 2, so page 3 > 2 stops it while page 2 does not.
                    if (dataCount % pageSize == 0) {
                        if (page >= (dataCount / pageSize)) {
                            sRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (page > (dataCount / pageSize)) {
                            sRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }

                sRefreshLayout.finishRefresh();
                sRefreshLayout.finishLoadMore();
            }
        });
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMoneyDetail.setLayoutManager(linearLayoutManager);
        adapter = new MoneyDetailAdapter(this);
        rvMoneyDetail.setAdapter(adapter);
        sRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starts over from page 1 and drops the old rows before the request, so the reply
                // is not appended to stale data.
                page = 1;
                detailList.clear();
                loadDetails();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadDetails();
            }
        });
        sRefreshLayout.setEnableLoadMore(true);

        // The first load runs only after the listener is attached, using page 1 and the empty list
        // created in onCreate.
        loadDetails();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_detail);
        ButterKnife.bind(this);
        // Must exist before initView, because initView's first loadDetails call and its callback
        // both use this list.
        detailList = new ArrayList<>();
        initView();
    }
}
