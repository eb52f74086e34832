/*
 * Callback interface whose single method reports whether initialization ended ready.
 */
package com.google.ad.jk

interface OnInitListener {
    fun onInit(isReady: Boolean)
}
