/*
 * Adds a draggable image button to a RelativeLayout and, when it is released, slides it to the
 * nearer left or right screen edge. attach creates an instance whose constructor fills the static
 * screen width and usable height (screen height minus status bar) on first use and resets the
 * static position. createImageView then builds the view with layout params taken from that
 * position. During a drag the touch listener moves the view with layout(), keeping it inside the
 * screen width and usable height. On release it turns the position into margins and calls
 * snapToEdge, whose animation end writes the final margins and stores them in position.
 * Package-level static accessors expose both the per-instance drag state and the shared static
 * geometry.
 */
package com.ellano.duokai_box.customview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseActivity;

import java.lang.reflect.Field;

public class FloatView {

    /**
     * Screen width in pixels; -1 until initScreenSize runs, and used as the right bound while
     * dragging.
     */
    private static int screenWidth = -1;
    /**
     * One shared Point that getScreenSize updates in place and returns, so every caller holds the
     * same object.
     */
    private static final Point screenSize = new Point();
    private static int statusBarHeight;
    /**
     * Screen height minus status bar height, used as the bottom bound while dragging; -1 means not
     * yet computed, and initScreenSize checks that to compute the sizes only once per process.
     */
    private static int usableHeight = -1;
    /**
     * Raw screen coordinates of the previous touch event, so each ACTION_MOVE moves the view only
     * by the change since the last one.
     */
    private int lastX, lastY;
    /**
     * Raw coordinates of the press, compared with the release point to tell a click from a drag.
     */
    private int downX, downY;
    private ImageView imageView;
    private BaseActivity activity;
    private boolean moved = false;
    /**
     * Last snapped {x, y} of the button, shared by all instances because it is static; each
     * constructor call resets it to {0, 0}.
     */
    private static int[] position;

    private FloatView(BaseActivity context) {
        initScreenSize(context);
        this.activity = context;
        // Because this runs just before createImageView, a view built through attach always reads
        // {0, 0} and gets the bottom-right default placement.
        position = new int[]{0, 0};
    }

    public static ImageView attach(BaseActivity context, RelativeLayout root, View.OnClickListener listener) {
        FloatView window = new FloatView(context);
        ImageView view = window.createImageView(listener);
        root.addView(view);
        return view;
    }

    /**
     * Returns the cached view if one exists, so the listener and touch handling are attached only
     * once per instance.
     */
    private ImageView createImageView(View.OnClickListener listener) {
        if (imageView != null) {
            return imageView;
        }
        imageView = new ImageView(activity);
        imageView.setClickable(true);
        imageView.setFocusable(true);
        imageView.setImageResource(R.mipmap.ic_hongbao);
        applyLayoutParams(imageView);
        imageView.setOnClickListener(listener);
        setTouchListener(imageView);
        return imageView;
    }

    private void applyLayoutParams(View view) {
        int x = position[0];
        int y = position[1];
        // {0, 0} doubles as "no saved position": the view is pinned to the bottom-right corner
        // with 20 px right and 218 px bottom margins; otherwise the saved x and y become left and
        // top margins.
        if (x == 0 && y == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 218);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(params);

        } else {
            ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(x, y, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    private void setTouchListener(ImageView view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Reset per gesture, so that ACTION_DOWN and ACTION_MOVE return false and
                        // the view's own click handling still gets the events.
                        moved = false;
                        lastX = downX = (int) event.getRawX();
                        lastY = downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        // Each edge moves by the same delta, then is clamped so the view keeps its
                        // size. Example: screenWidth 1080, view width 150, a move that gives left
                        // 1000 makes right 1150, which is clamped to 1080, so left becomes 930.
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        if (left < 0) {
                            left = 0;
                            right = left + view.getWidth();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - view.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + view.getHeight();
                        }
                        if (bottom > usableHeight) {
                            bottom = usableHeight;
                            top = bottom - view.getHeight();
                        }
                        // layout() moves the view only until the next layout pass, which is why
                        // ACTION_UP turns the final spot into margins.
                        view.layout(left, top, right, bottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int absX = Math.abs((int) event.getRawX() - downX);
                        int absY = Math.abs((int) event.getRawY() - downY);
                        // More than 5px away from the press point counts as a drag, not a click
                        if (5 < absX || 5 < absY) {
                            moved = true;
                        } else {
                            moved = false;
                        }
                        // Storing the dragged position as top/left margins keeps the view where it
                        // was dropped when the parent next lays out; snapToEdge then animates from
                        // there.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(view.getLeft(), view.getTop(), 0, 0);
                        v.setLayoutParams(layoutParams);
                        snapToEdge(v);
                        break;
                }
                // Returning true on a drag release consumes ACTION_UP, so the click listener does
                // not fire after a drag; a release within 5 px returns false and the click goes
                // through.
                return moved;
            }
        });
    }

    private void snapToEdge(final View view) {
        // The view goes to the side its left edge is nearer to. Example: screen width 1080, view
        // width 150, left 700 is not below 540, so it translates by 1080 - 700 - 150 = 230 and
        // ends at x 930.
        if (view.getLeft() < getScreenSize(this.activity).x / 2) {
            Animation animation = new TranslateAnimation(0, 0 - view.getLeft(), 0, 0);
            animation.setDuration(300);
            animation.setRepeatCount(0);
            // fillAfter keeps the view drawn at the end point until onAnimationEnd replaces the
            // animation with real margins.
            animation.setFillAfter(true);
            animation.setRepeatMode(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation is cleared before the new margins are set; otherwise the kept
                    // translation would be drawn on top of the new position and shift the view
                    // twice.
                    view.clearAnimation();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, view.getTop(), 0, 0);
                    view.setLayoutParams(lp);
                    view.postInvalidateOnAnimation();
                    position[0] = 0;
                    position[1] = view.getTop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        } else {
            // Moves the view so its right edge meets the screen's right edge.
            Animation animation = new TranslateAnimation(0, getScreenSize(this.activity).x - view.getLeft() - view.getWidth(), 0, 0);
            animation.setDuration(300);
            animation.setRepeatCount(0);
            animation.setRepeatMode(0);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.clearAnimation();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    lp.setMargins(getScreenSize(activity).x - view.getWidth(), view.getTop(), 0, 0);
                    view.setLayoutParams(lp);
                    view.postInvalidateOnAnimation();
                    position[0] = getScreenSize(activity).x - view.getWidth();
                    position[1] = view.getTop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        }
    }


    private void initScreenSize(BaseActivity context) {
        // The sizes are computed only on the first instance and reused by later ones through the
        // static fields.
        if (usableHeight < 0) {
            Point screenSize = getScreenSize(context);
            screenWidth = screenSize.x;
            usableHeight = screenSize.y - getStatusBarHeight(context);
        }
    }

    /**
     * Returns the shared Point. It is replaced only when the current display metrics have a
     * non-zero area and either dimension is larger than the stored one. A null context returns the
     * stored value, which is (0, 0) before any update.
     */
    public Point getScreenSize(BaseActivity context) {
        if (context == null) {
            return screenSize;
        }
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(outMetrics);
                int width = outMetrics.widthPixels;
                int height = outMetrics.heightPixels;
                if (width * height > 0) {
                    if (width > screenSize.x || height > screenSize.y) {
                        screenSize.set(width, height);
                    }
                }
            }

        }
        return screenSize;
    }

    /**
     * Cached in a static field once positive. First tries the top of the window's visible display
     * frame; if that is still 0, it reflectively reads the platform's internal status_bar_height
     * resource id and resolves it in pixels. Any exception there is printed and the method returns
     * the value it already had, possibly 0. ctx must be a BaseActivity because of the cast.
     */
    public int getStatusBarHeight(Context ctx) {
        if (statusBarHeight <= 0) {
            Rect frame = new Rect();
            BaseActivity activity = (BaseActivity) ctx;
            activity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        if (statusBarHeight <= 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight = ctx.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Static accessors let other classes in this package read and change a FloatView's drag state
     * and call snapToEdge without instance access.
     */
    static BaseActivity getActivity(FloatView floatView) {
        return floatView.activity;
    }

    static boolean isMoved(FloatView floatView) {
        return floatView.moved;
    }

    static int getLastX(FloatView floatView) {
        return floatView.lastX;
    }

    static int getLastY(FloatView floatView) {
        return floatView.lastY;
    }

    static int getDownX(FloatView floatView) {
        return floatView.downX;
    }

    static int getDownY(FloatView floatView) {
        return floatView.downY;
    }

    static void setMoved(FloatView floatView, boolean moved) {
        floatView.moved = moved;
    }

    static void setLastX(FloatView floatView, int lastX) {
        floatView.lastX = lastX;
    }

    static void setLastY(FloatView floatView, int lastY) {
        floatView.lastY = lastY;
    }

    static void setDownX(FloatView floatView, int downX) {
        floatView.downX = downX;
    }

    static void setDownY(FloatView floatView, int downY) {
        floatView.downY = downY;
    }

    static void snapToEdge(FloatView floatView, View view) {
        floatView.snapToEdge(view);
    }

    /**
     * Returns the live static array itself, so writes through it change the position used by
     * applyLayoutParams.
     */
    static int[] getPosition() {
        return position;
    }

    static int getUsableHeight() {
        return usableHeight;
    }

    static int getScreenWidth() {
        return screenWidth;
    }
}
