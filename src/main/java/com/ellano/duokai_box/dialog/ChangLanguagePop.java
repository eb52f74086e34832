/*
 * Shows a popup with a transparent background and two language buttons. A tap closes the popup,
 * stores the chosen locale through MultiLanguageUtils and relaunches MainTabActivity in a fresh
 * task, so every screen is rebuilt in the new language.
 */
package com.ellano.duokai_box.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.MainTabActivity;
import com.ellano.duokai_box.utils.MultiLanguageUtils;

import razerdp.basepopup.BasePopupWindow;

public class ChangLanguagePop extends BasePopupWindow {
    public ChangLanguagePop(Context context) {
        super(context);
        setBackgroundColor(0);
        setContentView(R.layout.pop_change_language);
    }

    /**
     * The popup is dismissed first, then the locale is saved, then the main screen is restarted.
     * lang and tag are passed to setLocale as given.
     */
    private void changeLanguage(String lang, String tag) {
        dismiss();
        MultiLanguageUtils.setLocale(getContext(), lang, tag);

        Intent intent = new Intent(getContext(), MainTabActivity.class);
        // CLEAR_TASK removes all existing activities, so no screen keeps text in the old locale.
        // NEW_TASK is required with CLEAR_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        contentView.findViewById(R.id.zh).setOnClickListener(this::onChineseClick);
        contentView.findViewById(R.id.en).setOnClickListener(this::onEnglishClick);
    }

    private void onEnglishClick(View v) {
        changeLanguage("en", "");
    }

    private void onChineseClick(View v) {
        // Chinese uses the "HK" region tag, while English passes an empty tag.
        changeLanguage("zh", "HK");
    }
}
