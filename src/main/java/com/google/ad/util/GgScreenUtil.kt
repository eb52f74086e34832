package com.google.ad.util

import android.content.Context

object GgScreenUtil {

    fun getScreenWidth(context: Context): Float {
        return context.resources.displayMetrics.widthPixels.toFloat()
    }

    fun px2dp(context: Context, px: Float): Int {
        return (px / context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
