/*
 * Requests an ad hit for the stored position key and opens the returned address in the in-app web
 * page. It also supplies a banner image loader that creates rounded image views and fills them
 * through Glide.
 */
package com.ellano.duokai_box.utils.home;

import android.content.Context;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.activity.CommonWebActivity;
import com.ellano.duokai_box.beans.HitAdInfo;
import com.ellano.duokai_box.customview.RoundAngleImageView;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;
import com.youth.banner.loader.ImageLoader;

public class HomeListAdClickUtils {

    private static String positionKey;
    private static Context appContext;

    static Context getAppContext() {
        return appContext;
    }

    private static void requestHitAd() {
        // appContext must be a LifecycleOwner, such as an activity, because it is cast to one for
        // the response callback.
        NetHelper.hitAd(appContext, positionKey, new IResponse<HitAdInfo>((LifecycleOwner) appContext) {

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                AppManager.showToast(message);
            }

            @Override
            public void onData(HitAdInfo data) {
                String url = data.getData();
                // The data field of the response is used as the page address.
                CommonWebActivity.openWebPage(getAppContext(), "title", url, false);
            }
        });
    }

    private static class MyLoader extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            return new RoundAngleImageView(context);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path must be a String, because any other type fails this cast.
            Glide.with(context).load((String) path).into(imageView);
        }
    }
}
