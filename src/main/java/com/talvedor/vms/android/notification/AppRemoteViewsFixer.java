package com.talvedor.vms.android.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.talvedor.vms.base.CallContext;

/**
 * A clone's own notification layout lives in the clone's APK, which the system cannot load for
 * the host package. The views are applied in the clone, drawn into a bitmap, and shown through a
 * platform layout of the host: an image of the clone's views.
 */
class AppRemoteViewsFixer {
    private static final int HEIGHT_DP = 64;
    private static final int BIG_HEIGHT_DP = 256;

    private final Context hostContext;

    AppRemoteViewsFixer(Context hostContext) {
        this.hostContext = hostContext;
    }

    /**
     * big: the expanded view (taller). keepOnFailure: when the views can't be drawn, the original
     * views are kept, else none are shown.
     */
    RemoteViews fixAppRemoteViews(CallContext cc, RemoteViews rv, boolean big, boolean keepOnFailure) {
        try {
            Context appContext = cc.getContext();
            DisplayMetrics metrics = hostContext.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = Math.round((big ? BIG_HEIGHT_DP : HEIGHT_DP) * metrics.density);
            FrameLayout parent = new FrameLayout(appContext);
            View view = rv.apply(appContext, parent);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
                return keepOnFailure ? rv : null;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            RemoteViews image = new RemoteViews(hostContext.getPackageName(), android.R.layout.activity_list_item);
            image.setImageViewBitmap(android.R.id.icon, bitmap);
            image.setViewVisibility(android.R.id.text1, View.GONE);
            return image;
        } catch (Throwable e) {
            return keepOnFailure ? rv : null;
        }
    }
}
