/*
 * Draws a bitmap that slides across the view while an animator from BaseView runs. Each update
 * turns the animated value into a horizontal offset, and onDraw draws the bitmap at that offset.
 * The animation repeats endlessly, restarting from the beginning. onMeasure stores the view size,
 * which both the update and the draw step use.
 */
package com.ellano.duokai_box.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.ellano.duokai_box.R;

/**
 * 进度动画
 */
public class ProgressAnimView extends BaseView {
    Bitmap bitmap;
    /**
     * The number of sub-cycles per animation pass used for the angle calculation.
     */
    int segmentCount = 5;
    private float viewWidth = 0;
    private float viewHeight = 0;
    /**
     * padding and barWidth are used directly as pixels, with no dp conversion.
     */
    private float padding = 5;//内边距
    private float barWidth = 30;//动画图片宽度
    private float offset = 0;//位移

    //弧度
    private float baseAngle = 34;
    private float currentAngle = baseAngle;
    private float sweepAngle = 360 - baseAngle * 2;


    public ProgressAnimView(Context context) {
        this(context, null);
    }

    public ProgressAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onStartAnimation() {

    }

    @Override
    protected void init() {
        // The resource must decode to a BitmapDrawable, because of the cast.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_progress);
        bitmap = bd.getBitmap();
    }

    @Override
    protected void onAnimationRepeat2(Animator animation) {

    }

    @Override
    protected void onAnimationUpdate2(ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        // For an animated value v, the offset runs from 0 at v = 0 to the full free width at v =
        // 1. The bitmap's left edge then goes from the left padding to where its right edge
        // touches the right padding.
        offset = (viewWidth - padding * 2 - barWidth) * v;
        // The angle uses the fractional part of v × segmentCount. Example: v 0.3 gives 1.5,
        // fraction 0.5, currentAngle 17 and sweepAngle 326.
        currentAngle = baseAngle * (1 - (v * segmentCount - (int) (v * segmentCount)));

        sweepAngle = 360 - currentAngle * 2;
        invalidate();
    }

    @Override
    protected int getAnimationMode() {
        // Besides giving the mode to BaseView, resets the offset and schedules a redraw, so the
        // bitmap starts again at the left padding.
        offset = 0;
        postInvalidate();
        return 1;
    }

    @Override
    protected int getRepeatCount() {
        return ValueAnimator.INFINITE;
    }

    @Override
    protected int getRepeatMode() {
        return ValueAnimator.RESTART;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A barWidth square, centred vertically and shifted right by offset; the null source rect
        // scales the whole bitmap into it.
        float left = padding + offset;
        float top = viewHeight / 2 - barWidth / 2;
        float right = barWidth + padding + offset;
        float bottom = viewHeight / 2 + barWidth / 2;
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawBitmap(bitmap, null, rectF, null);//bitmap图片对象，null，绘制区域，null
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached because the update and draw steps need the size; until the first measure both are
        // 0.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
