/*
 * Draws either a scaled icon or one line of text, with a badge bubble at the top-left of the
 * canvas overlapping the content's corner, all styled from XML attributes. readAttributes sets up
 * the paints, colours and a fixed bubble height once. Each measure pass runs computeLayout, which
 * decodes the icon on first use, sizes the bubble from the formatted count, and derives the
 * offsets and total size that onMeasure and onDraw rely on. The public setters only change fields,
 * so refresh() must follow them before anything changes on screen. The bubble is drawn only while
 * the count is above zero.
 */
package com.ellano.duokai_box.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ellano.duokai_box.R;

public class BadgeView extends View {

    /**默认文字*/
    private String text;
    /** 文字的宽度 */
    private float textWidth;
    /** 文字的高度 */
    private float textHeight;
    /**
     * 控件默认文字颜色
     */
    private int textColor;
    /**
     * 控件默认文字大小
     */
    private float textSize;
    /**
     * 未读数字的背景颜色
     */
    private int badgeColor;
    /**
     * 未读数字的文字颜色
     */
    private int numColor;
    /**
     * 未读数字的文字大小
     */
    private float numTextSize;

    /**
     * Scaled copy of the icon resource, built lazily in computeLayout and kept until setIconSrc
     * clears it.
     */
    private Bitmap iconBitmap;

    /** 实际描绘内容的宽度 */
    private float contentWidth;
    /** 实际描绘内容的高度 */
    private float contentHeight;
    /** 图片宽度 */
    private float iconWidth;
    /** 图片高度 */
    private float iconHeight;
    /** 图标资源 */
    private int iconResId;

    /** 是否显示数字 */
    private boolean showNum;

    /** 没有值时,气泡的最小宽度 */
    private float minSize;
    /** 边框的颜色 */
    private int borderColor;
    /** 边框的宽度 */
    private float borderWidth;
    /** 计算所需宽度用 */
    private float totalWidth;
    /** 计算所需高度用 */
    private float totalHeight;
    private static final int TEXT_PADDING = 15;
    private static final int RECT_PADDING = 8;
    /** 控件的高度 */
    private float measuredHeight;
    /** 控件的宽度 */
    private float measuredWidth;
    private float paddingLeft;
    private float paddingTop;
    private float paddingBottom;
    private float paddingRight;
    /**
     * 气泡内的文字
     */
    private String numText;

    /**
     * Bubble width, recomputed on every layout pass from the formatted number, or from minSize
     * when no number is shown.
     */
    private float badgeWidth;
    /**
     * Fixed in readAttributes from the height of the formatted zero, so it does not change when
     * the count or prefix changes later.
     */
    private float badgeHeight;

    /**
     * Number横向偏移
     */
    private float offsetX;

    /**
     * Number纵向偏移
     */
    private float offsetY;
    /**
     * 气泡的 x
     */
    private float badgeX;
    /**
     * 气泡的 y
     */
    private float badgeY;
    /**
     * 气泡中数值
     */
    private int badgeNum;
    /**
     * 数字前的前缀
     */
    private String prefix;
    private TextPaint numPaint;
    /**
     * Flags for whether the badge position came from XML or setBadgePosition; without them
     * computeLayout always uses the default location.
     */
    private boolean hasX;
    private boolean hasY;
    private TextPaint textPaint;
    private Paint paint;
    /**
     * Number偏移常量
     */
    private static final int DEFAULT_OFFSET = 0;
    /**
     * Number纵向常量
     */
    private static final int VERTICAL_PADDING = 8;
    /**
     * Number横向常量
     */
    private static final int NUM_PADDING = 15;



    /**
     * Delegates to the two-argument constructor, so attributes are always read even when none are
     * supplied.
     */
    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }




    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }


    /**
     * The int cast truncates, so fractional pixel results round down.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * Without a prefix, counts above 99 become "99+" and anything else is printed as is, e.g. 150
     * gives "99+" and 7 gives "7". With a prefix such as "+", 150 gives "+99" and 7 gives "+7",
     * while a negative count keeps no prefix.
     */
    private String formatBadgeNum(int badgeNum) {
        String numStr = String.valueOf(badgeNum);
        if (TextUtils.isEmpty(prefix)) {
            if (badgeNum > 99) {
                numStr = "99+";
            }
        } else {
            if (badgeNum > 99) {
                numStr = prefix + "99";
            } else if (badgeNum >= 0) {
                numStr = prefix + badgeNum;
            }
        }
        return numStr;
    }

    /**
     * Attributes are read by index into R.styleable.BadgeView; the TypedArray is recycled before
     * the paints are created, so every value must be read above that call.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);

        //icon
        iconResId = ta.getResourceId(12, 0);
        // When no width or height is given, both fall back to this size, which itself defaults to
        // 30 dp.
        float icon_width = ta.getDimension(11, dpToPx(30));
        /** 图片宽度 */
        iconWidth = ta.getDimension(13, icon_width);
        /** 图片高度 */
        iconHeight = ta.getDimension(10, icon_width);
        //默认文字
        text = ta.getString(15);
        // text must not be null, because computeLayout measures it with getTextBounds.
        if (TextUtils.isEmpty(text)){
            text = "";
        }
        /**
         * 控件默认文字颜色
         */
        textColor = ta.getColor(16, Color.BLACK);
        /**
         * 控件默认文字大小
         */
        textSize = ta.getDimension(17, spToPx(16));
        //未读数字的值
        badgeNum = ta.getInteger(5, 0);
        //未读数字的背景颜色
        badgeColor = ta.getColor(0, Color.rgb(0xff, 0x76, 0x90));
        //未读数字的文字颜色
        numColor = ta.getColor(6, Color.WHITE);
        //未读数字的文字大小
        numTextSize = ta.getDimension(8, spToPx(10));





        /** 未读数字的文字大小 */
       numTextSize = ta.getDimension(8, spToPx(10));
        //气泡中是否显示数值
        showNum = ta.getBoolean(14, true);

        /** 气泡的最小边长 */
        minSize = ta.getDimension(9, dpToPx(8));
        //边框的颜色
        borderColor = ta.getColor(1, Color.WHITE);
        //边框的宽度
        borderWidth = ta.getDimension(2, 0);


        // A negative border would shrink the bubble through the borderWidth * 2 terms, so it is
        // clamped to zero.
        if (borderWidth < 0) {
            borderWidth = 0;
        }


        //气泡数字前缀
        prefix = ta.getString(7);


        numPaint= new TextPaint();
        numPaint.setAntiAlias(true);
        numPaint.setColor(numColor);
        numPaint.setTextSize(numTextSize);
        numPaint.setTextAlign(Paint.Align.CENTER);
        // The bubble height is measured from the formatted zero, so it does not follow the digits
        // of the real count.
        String badge = formatBadgeNum(0);
        Rect rect = new Rect();
        numPaint.getTextBounds(badge, 0, badge.length(), rect);
        textHeight = rect.height();
        // Worked example: text bounds 20 px high with a 2 px border give 20 + 16 + 4 = 40 px.
        badgeHeight = textHeight + VERTICAL_PADDING * 2 + borderWidth * 2;
        // Caps the dot size at the padded text height, e.g. 36 px when the text is 20 px high.
        if (minSize > textHeight + VERTICAL_PADDING * 2)
            minSize = textHeight + VERTICAL_PADDING * 2;

        // 气泡位置，未设置时在 computeLayout() 中使用默认值
        hasX = ta.hasValue(3);
        hasY = ta.hasValue(4);
        // Both coordinates default to 0 when unset, but computeLayout replaces them whenever the
        // matching flag is false.
        badgeX = ta.getDimension(3, 0);
        badgeY = ta.getDimension(4, 0);
        ta.recycle();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * 计算布局，决定使用图标模式，气泡模式，还是原生控件模式
     */
    private void computeLayout() {

        // 计算原生控件的尺寸，原生控件分两种情况
        // 1、有图标，根据图标尺寸和显示Icon，图标
        // 2、没有图标，根据文字尺寸和显示文字
        if (iconResId != 0) {
            // 有图标
            contentHeight = iconHeight;
            // The content size is taken before iconWidth and iconHeight are overwritten below, so
            // the first pass uses the configured size and later passes use the scaled bitmap size.
            contentWidth = iconWidth;
            if (iconBitmap == null) {

                // Decoding happens once per icon, because setIconSrc resets iconBitmap to null.
                Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
                int originalWidth = originalBitmap.getWidth();
                int originalHeight = originalBitmap.getHeight();
                float bigEdge = originalWidth;
                if (originalWidth <= originalHeight) {
                    bigEdge = originalHeight;
                }

                // Scales the larger bitmap edge to the smaller target edge, keeping the aspect
                // ratio: a 200x100 source with a 90x60 target gives 60 / 200 = 0.3, a 60x30
                // bitmap.
                float scaleNum = (iconWidth <= iconHeight ? iconWidth : iconHeight) / bigEdge;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleNum, scaleNum);
                iconBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            }
            iconWidth = iconBitmap.getWidth();
            iconHeight = iconBitmap.getHeight();
        } else {
            // 没有图标
            Rect textRect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textRect);
            contentWidth = textRect.width();
            contentHeight = textRect.height();
        }

        // 计算气泡模式和最小模式需要的尺寸
        if (showNum) {
            // 气泡模式，计算数字需要的尺寸
            numText = formatBadgeNum(badgeNum);
            // The bubble is sized from the text actually shown, so a prefix or "99+" widens it.
            Rect textRect = new Rect();
            numPaint.getTextBounds(numText, 0, numText.length(), textRect);
            textWidth = textRect.width();
            // A single character keeps the bubble a circle whose diameter is the bubble height.
            if (numText.length() == 1) {
                // 正圆
                badgeWidth = badgeHeight;
            } else {
                // Worked example: text 24 px wide with a 2 px border gives 24 + 30 + 4 = 58 px.
                badgeWidth = textWidth + NUM_PADDING * 2 + borderWidth * 2;
            }
        } else {
            badgeWidth = minSize + borderWidth * 2;
        }

        // 未设置或超出内容范围时，气泡使用默认位置
        if (!hasY || badgeY > contentWidth) {
            // The default position replaces any value that is unset or above the bound tested
            // here.
            badgeY = getBadgeDefaultLocation();
        }
        if (!hasX || badgeX > contentHeight) {
            badgeX = getBadgeDefaultLocation();
        }
        // 气泡相对内容的偏移
        offsetX = badgeWidth - badgeY;
        // The offsets are how far the bubble sticks out past the content, and the content is drawn
        // shifted by them.
        offsetY = badgeHeight - badgeX;
        // Width adds offsetX on both sides so the content stays centred: badgeWidth 40, badgeY 18
        // and contentWidth 90 give offsetX 22 and totalWidth 134.
        totalWidth = contentWidth + offsetX * 2;
        totalHeight = contentHeight + offsetY;
    }

    /**
     * Icons centre the default on the bubble height, or on the dot plus border; text mode pulls
     * the dot 3 px further in.
     */
    private float getBadgeDefaultLocation() {
        float def = 0;
        if (iconResId != 0) {
            def = showNum ? badgeHeight / 2 : minSize / 2 + borderWidth;
        } else {
            def = minSize / 2 + borderWidth - 3;
        }
        return def;
    }


    /**
     * The text is centred horizontally, with its baseline at the bottom of the total area.
     */
    private void drawContent(Canvas canvas) {
        // 原生控件模式描绘内容
        if (iconResId != 0) {
            canvas.drawBitmap(iconBitmap, offsetX + (contentWidth - iconWidth) / 2, offsetY + (contentHeight - iconHeight) / 2, paint);
        } else {
            canvas.drawText(text, totalWidth / 2, totalHeight, textPaint);
        }

        // BadgeNum > 0 的时候才绘制气泡
        if (badgeNum > 0) {
            // The badge draws at the canvas origin, and save/restore keeps any canvas change
            // inside drawBadge from reaching later drawing.
            canvas.save();
            drawBadge(canvas);
            canvas.restore();
        }
    }

    private void drawBadge(Canvas canvas) {
        // 描绘边框
        if (borderWidth > 0) {

            // The border is stroked first so that the fill drawn afterwards covers its inner half.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);

            // In dot mode the border circle is centred on the bubble width, while the fill below
            // is centred at minSize / 2 + borderWidth.
            if (!showNum) {
                // 空白模式只绘制一个圆
                canvas.drawCircle(badgeWidth / 2, badgeHeight - minSize / 2 - borderWidth, minSize / 2 , paint);
            } else {

                // Equal width and height happen when the number has one character, which makes a
                // full circle.
                if (badgeWidth == badgeHeight) {
                    // 正圆
                    canvas.drawCircle(badgeWidth / 2, badgeHeight / 2, badgeWidth / 2 , paint);
                } else {
                    // 气泡
                    Path badgePath = new Path();
                    // 左半圆
                    badgePath.addArc(new RectF(0, 0, badgeHeight, badgeHeight), 90, 180);
                    // 连接左右的矩形
                    badgePath.lineTo(badgeWidth - badgeHeight / 2, 0);
                    // 右半圆
                    badgePath.addArc(new RectF(badgeWidth - badgeHeight, 0, badgeWidth, badgeHeight), 270, 180);
                    // 连接下面的矩形
                    badgePath.lineTo(badgeHeight - badgeHeight / 2, badgeHeight);
                    // The pill is a left semicircle from 90 degrees sweeping 180, a top edge, a
                    // right semicircle from 270 degrees, then a line back along the bottom.
                    canvas.drawPath(badgePath, paint);
                }
            }

        }

        // 描绘内部主体
        paint.setColor(badgeColor);
        // The fill paths are inset by borderWidth on each side, so they sit inside the stroked
        // outline.
        paint.setStyle(Paint.Style.FILL);
        if (!showNum) {
            canvas.drawCircle(minSize / 2 + borderWidth, badgeHeight - minSize / 2 - borderWidth, minSize / 2 , paint);
        } else {
            Path badgePath = new Path();
            // 左半圆
            badgePath.addArc(new RectF(borderWidth, borderWidth, badgeHeight - borderWidth, badgeHeight - borderWidth), 90, 180);
            // 连接左右的矩形
            badgePath.lineTo(badgeWidth - badgeHeight / 2 + borderWidth, borderWidth);
            // 右半圆
            badgePath.addArc(new RectF(badgeWidth - badgeHeight + borderWidth, borderWidth, badgeWidth - borderWidth, badgeHeight - borderWidth), 270, 180);
            // 连接下面的矩形
            badgePath.lineTo(badgeHeight / 2 - borderWidth, badgeHeight - borderWidth);
            canvas.drawPath(badgePath, paint);
            // numPaint is centre-aligned, so x is the bubble's middle, and the baseline sits
            // VERTICAL_PADDING plus the border above the bubble's bottom.
            canvas.drawText(numText, badgeWidth / 2, badgeHeight - VERTICAL_PADDING - borderWidth, numPaint);
        }
    }

    /**
     * Size is recomputed on every measure pass, so the fields drawn in onDraw always come from the
     * latest computeLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first, because totalWidth and totalHeight below come from it.
        computeLayout();
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An EXACTLY spec can only enlarge the view past the content size; AT_MOST and UNSPECIFIED
        // both take the content size, even if it exceeds the limit.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize < totalWidth ? totalWidth : widthSize;
        } else {
            measuredWidth = totalWidth;
        }
        // Padding is added to the size but is not applied when drawing.
        measuredWidth += paddingLeft + paddingRight;

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize < totalHeight ? totalHeight : heightSize;
        } else {
            measuredHeight = totalHeight;
        }
        // DEFAULT_OFFSET is zero, so this only raises the height to at least totalHeight.
        if (measuredHeight < totalHeight + DEFAULT_OFFSET)
            measuredHeight = totalHeight + DEFAULT_OFFSET;
        measuredHeight += paddingTop + paddingBottom;
        // Rounds up, so fractional content such as 134.4 px gets 135 px rather than being clipped.
        setMeasuredDimension((int) Math.ceil(measuredWidth), (int) Math.ceil(measuredHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This compares against sizes that include padding, so it is true whenever there is
        // padding or an enlarged exact size.
        if (measuredWidth != totalWidth || measuredHeight != totalHeight) {
            canvas.save();
        }
        drawContent(canvas);
        if (measuredWidth != totalWidth || measuredHeight != totalHeight) {
            canvas.restore();
        }

    }



    /**
     * 设置气泡中数值
     * @param badgeNum
     */
    public void setBadgeNum(int badgeNum){
        // No redraw happens here, so call refresh() afterwards.
        this.badgeNum=badgeNum;
    }

    /**
     * 设置图时显示资源
     * @param resID
     */
    public void setIconSrc(int resID){
        iconResId=resID;
        // The next measure pass builds the scaled bitmap of the new icon.
        iconBitmap=null;
    }

    /**
     * 是否显示气泡
     * @param showNum
     */
    public void setShowNum(boolean showNum){
        // Takes effect only after refresh(), since the bubble size is recomputed while measuring.
        this.showNum=showNum;
    }



    /**
     * 刷新视图
     */
    public void refresh() {
        // requestLayout triggers onMeasure, which reruns computeLayout() with the current fields;
        // invalidate redraws even when the measured size stays the same.
        requestLayout();
        invalidate();
    }

    /**
     * Set the badge position
     *
     * @param left
     * @param top
     */
    public void setBadgePosition(float left, float top) {
        // computeLayout can still replace these values with the default when they fail its range
        // check.
        badgeX = left;
        badgeY = top;
        hasX = true;
        hasY = true;
    }



    /**
     * Converts with the user's font scale, truncating to whole pixels.
     */
    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
