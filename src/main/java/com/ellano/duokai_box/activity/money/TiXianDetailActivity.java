/*
 * Lists the user's past withdrawals page by page, with pull-to-refresh and load-more. initView
 * sets up the adapter and refresh listener and then requests page 1. Refresh and load-more each
 * change page and call loadDetails. Its callback appends the rows to detailList, hands the full
 * list to the adapter, and stops load-more once the server count shows the last page was reached.
 * detailList must be created in onCreate before initView runs.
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
import com.ellano.duokai_box.adapter.TiXianDetailAdapter;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.beans.GetWithdrawDetailInfo;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;

import java.util.ArrayList;
import java.util.List;

import share.ToastUtil;

public class TiXianDetailActivity extends BaseActivity {

    private String tag = "TiXianDetailActivity";

    @BindView(R.id.rv_tixian_detail)
    RecyclerView rvTixianDetail;
    @BindView(R.id.s_refreshLayout)
    SmartRefreshLayout sRefreshLayout;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;

    private TiXianDetailAdapter adapter;
    /**
     * All rows loaded since the last refresh, in page order.
     */
    private List<GetWithdrawDetailInfo.DataBean.ListsBean> detailList;

    /**
     * One-based page to request; load-more increments it first, and a failed request steps it
     * back.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Both indicators are finished in each callback branch, because the same request serves the
     * initial load, refresh and load-more.
     */
    private void loadDetails() {
        NetHelper.getWithdrawDetail(this, page, pageSize, new IResponse<GetWithdrawDetailInfo>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtil.show(TiXianDetailActivity.this, msg);
                // Restores the page that a failed load-more moved past, so a retry asks for it
                // again.
                if (page > 1) {
                    page--;
                }
                sRefreshLayout.finishRefresh();
                sRefreshLayout.finishLoadMore();
            }

            @Override
            public void onData(GetWithdrawDetailInfo data) {
                GetWithdrawDetailInfo.DataBean dataBean = data.getData();
                List<GetWithdrawDetailInfo.DataBean.ListsBean> dataBeanLists = dataBean.getLists();
                // An empty response with no rows loaded shows the no-data text and hides the list.
                if (dataBeanLists.size() <= 0 && detailList.isEmpty()) {
                    tvNodata.setVisibility(View.VISIBLE);
                    rvTixianDetail.setVisibility(View.GONE);
                } else {
                    tvNodata.setVisibility(View.GONE);
                    rvTixianDetail.setVisibility(View.VISIBLE);
                    int dataCount = dataBean.getCount();
                    detailList.addAll(dataBeanLists);
                    adapter.setItems(detailList);

                    // When the count fills whole pages, the last page is count / pageSize; for
                    // example, 30 rows gives page 3. Otherwise one more partial page follows; for
                    // example, 31 rows needs page 4, since 31 / 10 is 3. A count of 0 stops
                    // load-more at once.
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
        rvTixianDetail.setLayoutManager(linearLayoutManager);
        adapter = new TiXianDetailAdapter(this);
        rvTixianDetail.setAdapter(adapter);

        sRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Cleared before the request, so the refreshed reply replaces the old rows rather
                // than extending them.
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

        loadDetails();
    }

    /**
     * Back closes the screen with a fade.
     */
    @OnClick({R.id.rl_back})
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian_detail);
        ButterKnife.bind(this);

        detailList = new ArrayList<>();
        initView();
    }
}
