package com.ellano.duokai_box.utils

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Turns every occurrence of each link text into a clickable span in the given colour; a tap
 * passes that link text to onClick.
 */
class SpannableHelper {

    fun addClickableSpans(text: SpannableStringBuilder, color: String, onClick: (String) -> Unit, links: List<String>) {
        val content = text.toString()
        val linkColor = Color.parseColor(color)
        for (link in links) {
            if (link.isEmpty()) continue
            var start = content.indexOf(link)
            while (start >= 0) {
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onClick(link)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = linkColor
                        ds.isUnderlineText = false
                    }
                }, start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = content.indexOf(link, start + link.length)
            }
        }
    }
}
