package com.talvedor.app.component;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.helper.BitmapUtils;

/**
 * Splash shown while a clone starts: the clone's icon and label. ComponentManager.launcherApp
 * shows it, then starts the clone's own activity a moment later; this screen goes away once the
 * clone's activity covers it.
 */
public class StartActivity extends Activity {

    /**
     * Starts the splash for the clone activity about to be launched.
     */
    public static void launch(ActivityInfo info) {
        CoreContext context = CoreContext.getInstance();
        Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(Constants.COMPONENT_KEY, info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ActivityInfo info = getIntent().getParcelableExtra(Constants.COMPONENT_KEY);
        if (info != null) {
            PackageManager pm = getPackageManager();
            ImageView icon = new ImageView(this);
            Drawable drawable = info.applicationInfo != null ? info.applicationInfo.loadIcon(pm) : null;
            Bitmap bitmap = drawable != null ? BitmapUtils.drawableToBitmap(drawable) : null;
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            }
            layout.addView(icon);
            TextView label = new TextView(this);
            label.setGravity(Gravity.CENTER);
            label.setText(info.applicationInfo != null ? info.applicationInfo.loadLabel(pm) : info.packageName);
            layout.addView(label);
        }
        setContentView(layout);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Covered by the clone's activity: the splash has done its job.
        finish();
    }
}
