package com.ellano.duokai_box.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellano.duokai_box.Const;

/**
 * Asks the user to allow installs from this app once a package is downloaded: its button opens
 * the system's unknown-sources screen for this app with request code 10001, whose result the
 * settings screen handles by installing the downloaded file.
 */
public class UpingWxApkDialog extends Dialog {

    public UpingWxApkDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText("下载完成，请允许安装此应用");
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        Button allow = new Button(context);
        allow.setText("去设置");
        allow.setOnClickListener(v -> openInstallSettings(context));
        root.addView(allow);
        setContentView(root);
    }

    private void openInstallSettings(Context context) {
        dismiss();
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName()));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, Const.REQUEST_INSTALL_PERMISSION);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
