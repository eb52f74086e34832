/*
 * Shows a non-cancelable download progress dialog whose view is inflated once in the constructor
 * and reused by each show call; callers refresh it through updateProgress or the view getters and
 * close it with dismiss.
 */
package com.ellano.duokai_box.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.utils.StorageUtil;

public class UpgradeingDialog {
    AlertDialog alertDialog;
    Context context;
    View view;
    TextView contentText;
    TextView speedText;
    TextView progressText;
    TextView sizeText;
    ProgressBar progressBar;

    /**
     * The first argument fills the current-size text and goes to setProgress; the second fills the
     * text after the slash and goes to setMax; speed is formatted by formatSpeed.
     */
    public void updateProgress(int total, int progress, int speed) {
        String current = StorageUtil.formatSizeShort(total);
        String tot = StorageUtil.formatSizeShort(progress);
        getProgressText().setText(current);
        getSizeText().setText("/" + tot);
        getProgressBar().setProgress(total);
        getProgressBar().setMax(progress);
        getSpeedText().setText(StorageUtil.formatSpeed(speed));
    }

    public UpgradeingDialog(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout parameters on the layout's root element are not
        // applied.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_update_progress, null);
        contentText = view.findViewById(R.id.tv_content);
        speedText = view.findViewById(R.id.tv_speed);
        progressText = view.findViewById(R.id.tv_txt_prog);
        sizeText = view.findViewById(R.id.tv_size);
        progressBar = view.findViewById(R.id.progress);
    }

    public void show() {
        // Each call builds a new AlertDialog; because it is not cancelable, back presses and
        // outside taps leave it open until dismiss is called.
        alertDialog = new AlertDialog.Builder
                (context).create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        // With a transparent window background only the inflated layout's own background is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The view is set after show(), because AlertDialog builds its own content while showing
        // and would replace a view set earlier. The view is first detached from an earlier dialog.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        window.setContentView(view);
    }

    /**
     * Does nothing before the first show, and closes only the dialog made by the latest show call.
     */
    public void dismiss() {
        if (null != alertDialog) {
            alertDialog.dismiss();
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * updateProgress never sets this text, so callers fill it through this getter.
     */
    public TextView getContentText() {
        return contentText;
    }

    public TextView getSizeText() {
        return sizeText;
    }

    public TextView getSpeedText() {
        return speedText;
    }

    public TextView getProgressText() {
        return progressText;
    }
}
