/*
 * Floating text view the user drags by touch, kept inside screen margins and, on release, moved to
 * an edge chosen by dockMode, either at once or through a translate animation. Each touch event
 * lays the view out again by the finger's movement, so positions come from the screen size read
 * once in the constructor. A release close to the press with no movement counts as a tap: longer
 * than one second calls the long-click listener, otherwise the click listener receives the side it
 * last docked to.
 */
package com.ellano.duokai_box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatTextView;

import com.ellano.duokai_box.utils.DensityUtil;

public class DKDragView extends AppCompatTextView{
    private Context context;
    private static final String TAG = "DragView";
    private int screenWidth;
    private int screenHeight;
    /**
     * Starts true and changes only in dockMode 0; it is the value passed to the click listener.
     */
    private boolean dockRight;
    /**
     * Pixel distances from the current position to the target edge, set on each release and used
     * by both the animation and layoutToEdge.
     */
    private int slideX;
    private int slideY;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int downX;
    private int downY;
    private long downTime;
    private boolean moved;
    private long animDuration;
    private boolean animateDock;
    /**
     * 0 docks to the nearer left or right edge, 1 to the nearer top or bottom, 2 left, 3 right, 4
     * top, 5 bottom; other values change no slide distance.
     */
    private int dockMode;
    private DKDragView.onDragViewClickListener clickListener;
    private DKDragView.onDragViewLongClickListener longClickListener;

    public DKDragView(Context context) {
        this(context, (AttributeSet)null);
    }

    public DKDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DKDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.animDuration = 500L;
        this.dockRight = true;
        this.context =context;
        this.animateDock = true;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size is read once, so it does not follow rotation or window changes.
        wm.getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        // Default margins are 25 dp at the sides, 200 dp at the top and 150 dp at the bottom.
        setMargins(DensityUtil.dp2px(context,25.0F), DensityUtil.dp2px(context,200.0F), DensityUtil.dp2px(context,25.0F), DensityUtil.dp2px(context,150.0F));
    }

    private void slideToEdge() {
        // The translate moves only the drawing; the real bounds stay put until the animation ends.
        TranslateAnimation animation = new TranslateAnimation(0.0F, (float)this.slideX, 0.0F, (float)this.slideY);
        animation.setDuration(this.animDuration);
        // Keeps the view at the target until the layout below moves it there for real.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The animation is cleared before the layout call, so its held offset is not added
                // on top of the new position.
                DKDragView.this.clearAnimation();
                DKDragView.dock( DKDragView.this);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.startAnimation(animation);
    }

    private static void dock( DKDragView dragView) {
        dragView.layoutToEdge();
    }

    /**
     * Coordinates come from the screen size while layout() uses parent coordinates, so the edges
     * line up only when the parent fills the screen.
     */
    private void layoutToEdge() {
        switch(this.dockMode) {
            case 0:
                // The sign of slideX set on release chooses the side: zero or more means right,
                // less means left.
                if (this.slideX >= 0) {
                    this.layout(this.screenWidth - this.getWidth() - this.marginRight, this.getTop(), this.screenWidth - this.marginRight, this.getBottom());
                } else {
                    this.layout(this.marginLeft, this.getTop(), this.marginLeft + this.getWidth(), this.getBottom());
                }
                break;
            case 1:
                if (this.slideY >= 0) {
                    this.layout(this.getLeft(), this.screenHeight - this.marginBottom - this.getHeight(), this.getRight(), this.screenHeight - this.marginBottom);
                } else {
                    this.layout(this.getLeft(), this.marginTop, this.getRight(), this.marginTop + this.getHeight());
                }
                break;
            case 2:
                this.layout(this.marginLeft, this.getTop(), this.marginLeft + this.getWidth(), this.getBottom());
                break;
            case 3:
                this.layout(this.screenWidth - this.marginRight - this.getWidth(), this.getTop(), this.screenWidth - this.marginRight, this.getBottom());
                break;
            case 4:
                this.layout(this.getLeft(), this.marginTop, this.getRight(), this.marginTop + this.getHeight());
                break;
            case 5:
                this.layout(this.getLeft(), this.screenHeight - this.marginBottom - this.getHeight(), this.getRight(), this.screenHeight - this.marginBottom);
        }

    }

    public DKDragView setAnimateDock(boolean animate) {
        this.animateDock = animate;
        return this;
    }

    public DKDragView setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        return this;
    }

    public DKDragView setAnimDuration(long duration) {
        this.animDuration = duration;
        return this;
    }

    public DKDragView setOnDragViewClickListener(DKDragView.onDragViewClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public DKDragView setOnDragViewLongClickListener(DKDragView.onDragViewLongClickListener listener) {
        this.longClickListener = listener;
        return this;
    }

    public DKDragView setDockMode(int dockMode) {
        this.dockMode = dockMode;
        return this;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int curX = (int) event.getX();
        int curY = (int) event.getY();
        // Actions 0, 1 and 2 are down, up and move; other actions fall through, and the event is
        // still consumed.
        switch(event.getAction()) {
            case 0:
                this.moved = false;
                this.downX = (int)event.getX();
                this.downY = (int)event.getY();
                this.downTime = System.currentTimeMillis();
                break;
            case 1:
                // A tap needs the release within 2 px of the press and no movement flagged; it
                // returns early, so a tap never docks.
                if (Math.abs((float)(curX - this.downX)) < 2.0F && Math.abs((float)(curY - this.downY)) < 2.0F && !this.moved) {
                    if (System.currentTimeMillis() - this.downTime > 1000L) {
                        if (this.longClickListener != null) {
                            this.longClickListener.onDragLongClick();
                        }
                    } else if (this.clickListener != null) {
                        this.clickListener.onDragClick(this.dockRight);
                    }

                    return true;
                }

                switch(this.dockMode) {
                    case 0:
                        // Compares the view's centre with the screen middle: left 400 and width
                        // 100 on a 1080 px screen give a centre of 450, which docks left with
                        // slideX = -(400 - 25) = -375 for a 25 px margin.
                        if (this.getRight() - (this.getRight() - this.getLeft()) / 2 <= this.screenWidth / 2) {
                            this.dockRight = false;
                            this.slideX = -(this.getLeft() - this.marginLeft);
                        } else {
                            this.dockRight = true;
                            this.slideX = this.screenWidth - this.marginRight - this.getRight();
                        }
                        break;
                    case 1:
                        if (this.getBottom() - (this.getBottom() - this.getTop()) / 2 <= this.screenHeight / 2) {
                            this.slideY = -(this.getTop() - this.marginTop);
                        } else {
                            this.slideY = this.screenHeight - this.marginBottom - this.getBottom();
                        }
                        break;
                    case 2:
                        this.slideX = -(this.getLeft() - this.marginLeft);
                        break;
                    case 3:
                        this.slideX = this.screenWidth - this.marginRight - this.getRight();
                        break;
                    case 4:
                        this.slideY = -(this.getTop() - this.marginTop);
                        break;
                    case 5:
                        this.slideY = this.screenHeight - this.marginBottom - this.getBottom();
                }

                if (this.animateDock) {
                    this.slideToEdge();
                } else {
                    this.layoutToEdge();
                }
                break;
            case 2:
                // getX is relative to the view, and the view follows the finger after each move,
                // so these deltas are increments since the previous event rather than totals since
                // the press.
                int dX = curX - this.downX;
                int dY = curY - this.downY;
                int left = this.getLeft() + dX;
                int top = this.getTop() + dY;
                int right = this.getRight() + dX;
                int bottom = this.getBottom() + dY;
                // Clamping keeps the size: with a 25 px left margin, a left of 30 moved by -10
                // becomes 25 and the right edge becomes 25 plus the width.
                if (this.getLeft() + dX < this.marginLeft) {
                    left = this.marginLeft;
                    right = this.marginLeft + this.getWidth();
                }

                if (this.getTop() + dY < this.marginTop) {
                    top = this.marginTop;
                    bottom = this.marginTop + this.getHeight();
                }

                if (this.getRight() + dX > this.screenWidth - this.marginRight) {
                    right = this.screenWidth - this.marginRight;
                    left = this.screenWidth - this.marginRight - this.getWidth();
                }

                if (this.getBottom() + dY > this.screenHeight - this.marginBottom) {
                    bottom = this.screenHeight - this.marginBottom;
                    top = this.screenHeight - this.marginBottom - this.getHeight();
                }

                this.layout(left, top, right, bottom);
                // moved is set only when a single move event exceeds 2 px on either axis.
                if (Math.abs((float)(curX - this.downX)) > 2.0F || Math.abs((float)(curY - this.downY)) > 2.0F) {
                    this.moved = true;
                }
        }

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface onDragViewLongClickListener {
        void onDragLongClick();
    }

    public interface onDragViewClickListener {
        void onDragClick(boolean right);
    }
}
