/*
 * A SeekBar that draws its current progress as text that follows the thumb. It also reports, on
 * every draw, an x offset at which a floating indicator of the same size can be centred over the
 * thumb. init pads both sides by half the indicator width, so the text and indicator stay inside
 * the view at 0 and max. It also installs an internal change listener that passes only start and
 * stop tracking to the optional OnIndicatorSeekBarChangeListener; progress goes to that listener
 * from onDraw instead. Calling setOnSeekBarChangeListener from outside replaces this internal
 * listener.
 */
package com.ellano.duokai_box.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.ellano.duokai_box.R;

public class IndicatorSeekBar extends AppCompatSeekBar {

    private Paint textPaint;
    private Rect textBounds = new Rect();

    /**
     * Set in field initializers, which run after the super constructor and before init, so
     * getResources is available and the padding in init can use them.
     */
    private int indicatorWidth = dp2px(50);// px
    private int indicatorHeight = dp2px(50);// px

    private OnIndicatorSeekBarChangeListener listener;
    private void init() {
        textPaint = new TextPaint();
        // 消除锯齿
        textPaint.setAntiAlias(true);
        // 设置颜色
        textPaint.setColor(Color.parseColor("#ffffff"));
        // 14sp
        textPaint.setTextSize(sp2px(14));

        // 边距，预留一个指示器的位置
        setPadding(indicatorWidth / 2, 0, indicatorWidth / 2, 0);

        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    /**
     * Converts sp to pixels with the current display metrics; the int cast drops the fraction.
     */
    private int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getProgress() + "";
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // 进度条的百分比
        float progressPercent = getProgress() * 1.0f / getMax();
        // 文字居中
        float paddingX = (indicatorWidth - textBounds.width()) / 2 - indicatorWidth * progressPercent;

        float offset = getWidth() * progressPercent + paddingX;
        // The baseline is half the text height below the middle, so the text sits vertically
        // centred.
        float offsetY = getHeight() / 2f + textBounds.height() / 2f;

        canvas.drawText(text, offset, offsetY, textPaint);

        // Runs on every draw, so the listener may get the same progress more than once. With equal
        // width and height the middle term is 0, and the offset is progressPercent × (width -
        // indicatorWidth). Example: width 1000, half progress gives 425, a 150 px box from 425 to
        // 575 centred on the text.
        if (listener != null) {
            // 浮动指示器x偏移
            float mOffset = getWidth() * progressPercent - (indicatorHeight - indicatorWidth) / 2 - indicatorWidth * progressPercent;
            listener.onProgressChanged2(IndicatorSeekBar.this, getProgress(), mOffset);
        }
    }

    /**
     * 浮动指示器
     */
    public void setOnIndicatorSeekBarChangeListener(OnIndicatorSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * onProgressChanged2 is called from onDraw rather than from SeekBar's change callback, and
     * carries the indicator offset.
     */
    public interface OnIndicatorSeekBarChangeListener {
        void onProgressChanged2(SeekBar seekBar, int progress, float mOffset);
        void onStartTrackingTouch(SeekBar seekBar);
        void onStopTrackingTouch(SeekBar seekBar);
    }
}
