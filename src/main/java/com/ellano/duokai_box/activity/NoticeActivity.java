/*
 * Lists notices from the server in a vertical RecyclerView, or shows an empty layout when there
 * are none. onCreate binds the views, sets the title and calls initList, which sets the layout
 * manager before loadNotices fetches the list behind a loading dialog. When the list is not empty,
 * the highest notice id is stored under notice_list_id and the list is handed to a new adapter.
 */
package com.ellano.duokai_box.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.adapter.NoticeListAdapter;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.beans.NoticeListInfo;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import java.util.List;

public class NoticeActivity extends BaseActivity {

    @BindView(R.id.titlebar_title)
    TextView titlebarTitle;
    @BindView(R.id.rv_notice)
    RecyclerView rvNotice;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    private void loadNotices() {

        showLoadingDialog();
        NetHelper.listNotices(this, new IResponse<NoticeListInfo>(this) {
            @Override
            public void onError(int target, String msg) {
                // The dialog is also dismissed on error so it does not stay over the screen, and
                // the server message is shown as a toast.
                super.onError(target,msg);
                dismissLoadingDialog();
                AppManager.showToast(msg);
            }

            @Override
            public void onData(NoticeListInfo noticeListInfo) {

                dismissLoadingDialog();
                NoticeListInfo.DataBean data = noticeListInfo.getData();
                List<NoticeListInfo.DataBean.ListBean> list = data.getList();
                // An empty list shows the no-data layout and leaves the stored notice id
                // unchanged.
                if (list.size() > 0) {
                    rvNotice.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                    int maxId = data.getMaxId();
                    SharePreferencesUtils.getInstance().putInt("notice_list_id", maxId);

                    NoticeListAdapter listAdapter = new NoticeListAdapter(list);
                    rvNotice.setAdapter(listAdapter);
                } else {
                    rvNotice.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The layout manager is set before loading, so the adapter attached later in onData
        // already has one.
        rvNotice.setLayoutManager(layoutManager);
        loadNotices();
    }

    @OnClick(R.id.titlebar_back)
    public void onClick(View view) {
        if(view.getId() == R.id.titlebar_back){
            finish();
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        titlebarTitle.setText(getString(R.string.tongzhi));
        initList();
    }

}
