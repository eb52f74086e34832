/*
 * Provides one instance, created on the first getInstance call, that holds ad image and link URLs,
 * one ad data item, a context and an image view as fields.
 */
package com.ellano.duokai_box.utils.home;

import android.content.Context;
import android.widget.ImageView;

import com.ellano.duokai_box.beans.AppAdInfo;

public class HomeFestivalAdUtils {

    private static HomeFestivalAdUtils instance;

    public static HomeFestivalAdUtils getInstance() {
        if (instance == null)
            instance = new HomeFestivalAdUtils();
        return instance;
    }

    private String tag = getClass().getSimpleName();
    private String imageUrl, linkUrl;
    private AppAdInfo.DataBeanX.DataBean adData;
    private Context context;
    private ImageView imageView;

}
