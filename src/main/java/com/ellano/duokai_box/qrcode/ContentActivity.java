/*
 * Collects either free text/URL or contact-card fields on two tabs and passes the result to
 * QCCodeResultActivity for encoding. onCreate sets the layout and calls initViews, which binds
 * views, attaches click handling and decides whether the banner area stays visible. A click either
 * switches currentTab and refreshes the views through updateTabSelection, or calls submitContent,
 * which reads currentTab to pick its inputs. The banner decision uses the user type and a cached
 * ad id in SharePreferencesUtils, and that id is cleared once per new day.
 */
package com.ellano.duokai_box.qrcode;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

public class ContentActivity extends BaseActivity {


    private RelativeLayout textAndUrlLayout;
    private RelativeLayout carteLayout;
    private TextView textAndUrlTab;
    private TextView carteTab;
    private TextView textShowView;
    private TextView carteShowView;
    private EditText textAndUrlInput;
    private LinearLayout carteFormLayout;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText addressInput;
    private EditText companyInput;
    private RelativeLayout backLayout;
    private LinearLayout submitLayout;
    private LinearLayout bannerAdLayout;
    /**
     * 0 selects the text/URL tab; updateTabSelection treats any other value as the card tab.
     */
    public int currentTab = 0;


    /**
     * Keeps "time" at the timestamp of the last day seen and clears "qrcode_ad_id" when today is
     * later. On the very first call the stored 0 is first replaced with today, so the check below
     * finds the two equal and keeps the id; a call on a later day clears the id and advances the
     * stored day.
     */
    private void resetAdIdOnNewDay() {
        if (SharePreferencesUtils.getInstance().getLong("time", 0) == 0) {
            long today = AppUtil.dateToTimestamp(AppUtil.getCurrentDate(), "yyyy-MM-dd");
            SharePreferencesUtils.getInstance().putLong("time", today);
        }
        long today = AppUtil.dateToTimestamp(AppUtil.getCurrentDate(), "yyyy-MM-dd");
        long storedDay = SharePreferencesUtils.getInstance().getLong("time", 0);
        if (today > storedDay) {
            SharePreferencesUtils.getInstance().putString("qrcode_ad_id", "");
            SharePreferencesUtils.getInstance().putLong("time", today);
        }
    }

    private void loadBannerAd() {
        int userType = SharePreferencesUtils.getInstance().getInt("user_type", 0);

        // True when there is no UserViewModel instance, the user is not logged in, or user_type is
        // 0 or 5; a missing preference reads as 0.
        boolean isGuestOrCard = UserViewModel.getInstance() == null || !UserViewModel.getInstance().isLogin()
                || userType == 0 || userType == 5;

        if (isGuestOrCard) {
            // 未登录或 user_type 为 0/5 时显示 banner 广告位
            resetAdIdOnNewDay();
            String adId = SharePreferencesUtils.getInstance().getStringOrDefault("qrcode_ad_id", "");
            // An id that was never cached, or was cleared on a new day, falls back to "0".
            if (adId.isEmpty()) {
                showBannerAd("0");
            } else {
                showBannerAd(adId); // 用本地缓存的广告ID
            }
        } else {
            // 已登录且 user_type 不为 0/5 时隐藏 banner 广告位
            bannerAdLayout.removeAllViews();
            bannerAdLayout.setVisibility(View.GONE);
        }

    }

    private void showBannerAd(String adId) {
    }

    /**
     * Must run after setContentView, because the lookups below resolve against that layout, and
     * loadBannerAd at the end needs bannerAdLayout already bound.
     */
    private void initViews() {
        nameInput = findViewById(R.id.edit_name);
        phoneInput = findViewById(R.id.edit_phone_number);
        addressInput = findViewById(R.id.edit_address);
        companyInput = findViewById(R.id.edit_company);
        backLayout = findViewById(R.id.rl_back);
        submitLayout = findViewById(R.id.ll_sure);
        textAndUrlLayout = findViewById(R.id.rlTextandurl);
        carteLayout = findViewById(R.id.rlCarte);
        textAndUrlTab = findViewById(R.id.text_textandurl);
        carteTab = findViewById(R.id.text_carte);
        textShowView = findViewById(R.id.tvTextShow);
        carteShowView = findViewById(R.id.tvCarteShow);
        textAndUrlInput = findViewById(R.id.edit_textandurl);
        carteFormLayout = findViewById(R.id.linear_scart);
        bannerAdLayout = findViewById(R.id.ll_banner_ad);

        backLayout.setOnClickListener(new MyListener());
        submitLayout.setOnClickListener(new MyListener());
        textAndUrlTab.setOnClickListener(new MyListener());
        carteTab.setOnClickListener(new MyListener());
        textAndUrlLayout.setOnClickListener(new MyListener());
        carteLayout.setOnClickListener(new MyListener());

        textAndUrlInput.clearFocus();

        loadBannerAd(); // 加载 banner 广告
    }


    /**
     * Dispatches on view id, so the separate instances given to each view behave alike; a tab's
     * label and its surrounding layout select the same tab.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_back:
                    ContentActivity.this.finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    break;

                case R.id.text_textandurl:
                case R.id.rlTextandurl:
                    currentTab = 0;
                    updateTabSelection();
                    break;
                case R.id.text_carte:
                case R.id.rlCarte:
                    currentTab = 1;
                    updateTabSelection();
                    break;
                case R.id.ll_sure:
                    submitContent();
                default:
                    break;
            }
        }

    }

    /**
     * Colours the selected tab label "#69DBCC" and the other "#666666". The input and the card
     * form swap with GONE so only one takes space, while the two hint views swap with INVISIBLE so
     * their space is kept.
     */
    public void updateTabSelection() {
        if (currentTab == 0) {
            textAndUrlTab.setTextColor(Color.parseColor("#69DBCC"));
            carteTab.setTextColor(Color.parseColor("#666666"));
            textAndUrlInput.setVisibility(View.VISIBLE);
            carteFormLayout.setVisibility(View.GONE);
            textShowView.setVisibility(View.VISIBLE);
            carteShowView.setVisibility(View.INVISIBLE);
        } else {
            textAndUrlTab.setTextColor(Color.parseColor("#666666"));
            carteTab.setTextColor(Color.parseColor("#69DBCC"));
            textAndUrlInput.setVisibility(View.GONE);
            carteFormLayout.setVisibility(View.VISIBLE);
            textShowView.setVisibility(View.INVISIBLE);
            carteShowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the selected tab's content to QCCodeResultActivity under "urlOrText", the key that
     * activity reads; empty input shows a toast instead.
     */
    public void submitContent() {
        Bundle bundle;
        Intent intent;
        switch (currentTab) {
            case 0:
                String inputText = textAndUrlInput.getText().toString();
                if (inputText.isEmpty()) {
                    AppManager.showToast("输入的数据不能为空");
                } else {
                    bundle = new Bundle();
                    bundle.putString("urlOrText", inputText);
                    intent = new Intent(ContentActivity.this, QCCodeResultActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;

            case 1:
                String name = nameInput.getText().toString();
                String phoneNumber = phoneInput.getText().toString();
                String address = addressInput.getText().toString();
                String company = companyInput.getText().toString();
                // Each field line is written even when empty: with only the name "Li" filled, the
                // result is N:Li followed by empty TEL:, ADR: and ORG: lines.
                String cardText = "BEGIN:VCARD\n" +
                        "VERSION:3.0\n" +
                        "N:" + name + "\n" +
                        "TEL:" + phoneNumber + "\n" +
                        "ADR:" + address + "\n" +
                        "ORG:" + company + "\n" +
                        "END:VCARD";
                // Blocked only when all four fields are empty; one filled field is enough.
                if (name.isEmpty() && phoneNumber.isEmpty() && address.isEmpty() && company.isEmpty() || cardText == null) {
                    AppManager.showToast("输入的数据不能为空");
                } else {
                    bundle = new Bundle();
                    bundle.putString("urlOrText", cardText);
                    intent = new Intent(ContentActivity.this, QCCodeResultActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrc);

        initViews();

    }

    /**
     * The hardware back key uses the app's R.anim fades, unlike the on-screen back button's
     * android.R.anim fades, and then still passes the event on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
