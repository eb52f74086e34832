// Stand-in for the gesture-lock library's com.syd.oden.gesturelock.view.GestureLockViewGroup (not served): a 3x3
// pattern lock. A pattern is drawn by touch (down, move over the points, up) and recorded as the numbers 1..9 of
// the points it passed, in order. With no pattern saved the view is in setting mode: the pattern is drawn twice and
// saved (SharedPreferences) when both agree. With one saved, each drawing is checked against it; wrong attempts
// count down the retry times and, when they are used up, the exceed listener is told and touches are ignored.
package com.syd.oden.gesturelock.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syd.oden.gesturelock.view.listener.GestureEventListener;
import com.syd.oden.gesturelock.view.listener.GesturePasswordSettingListener;
import com.syd.oden.gesturelock.view.listener.GestureUnmatchedExceedListener;

import java.util.ArrayList;
import java.util.List;

public class GestureLockViewGroup extends View {
    private static final String PREFS = "com.syd.oden.gesturelock";
    private static final String KEY_PASSWORD = "password";
    private static final int COLOR_IDLE = 0xFFB0B0B0;
    private static final int COLOR_ON = 0xFF378FC9;
    private static final int COLOR_ERROR = 0xFFFF0000;

    private final SharedPreferences prefs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> chosen = new ArrayList<>();
    private float fingerX;
    private float fingerY;
    private boolean drawing;
    private boolean error;

    private String password;
    private boolean settingMode;
    private String firstInput;
    private boolean retryLimit;
    private int tryTimes;

    private GestureEventListener gestureEventListener;
    private GesturePasswordSettingListener passwordSettingListener;
    private GestureUnmatchedExceedListener unmatchedExceedListener;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        password = prefs.getString(KEY_PASSWORD, null);
        settingMode = password == null;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setGestureEventListener(GestureEventListener listener) {
        this.gestureEventListener = listener;
    }

    public void setGesturePasswordSettingListener(GesturePasswordSettingListener listener) {
        this.passwordSettingListener = listener;
    }

    /** Allows retryTimes wrong attempts, then tells the listener. */
    public void setGestureUnmatchedExceedListener(int retryTimes, GestureUnmatchedExceedListener listener) {
        this.retryLimit = true;
        this.tryTimes = retryTimes;
        this.unmatchedExceedListener = listener;
    }

    public void setRetryTimes(int retryTimes) {
        this.tryTimes = retryTimes;
    }

    /** Whether a pattern is saved. */
    public boolean isSetPassword() {
        return password != null;
    }

    /** Removes the saved pattern: the next drawings set a new one. */
    public void removePassword() {
        prefs.edit().remove(KEY_PASSWORD).apply();
        password = null;
        settingMode = true;
        firstInput = null;
    }

    /** Clears the drawn pattern (after a wrong attempt). */
    public void reset() {
        chosen.clear();
        drawing = false;
        error = false;
    }

    /** Clears the drawn pattern and redraws the view. */
    public void resetView() {
        reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (retryLimit && tryTimes <= 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                drawing = true;
                track(event);
                break;
            case MotionEvent.ACTION_MOVE:
                track(event);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!chosen.isEmpty()) {
                    finishPattern();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
        invalidate();
        return true;
    }

    private void track(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        int cell = cellAt(fingerX, fingerY);
        if (cell != 0 && !chosen.contains(cell)) {
            chosen.add(cell);
        }
    }

    private void finishPattern() {
        StringBuilder sb = new StringBuilder();
        for (int cell : chosen) {
            sb.append(cell);
        }
        String drawn = sb.toString();
        if (settingMode) {
            if (passwordSettingListener == null) {
                return;
            }
            if (firstInput == null) {
                if (passwordSettingListener.onFirstInputComplete(chosen.size())) {
                    firstInput = drawn;
                }
            } else if (firstInput.equals(drawn)) {
                password = drawn;
                prefs.edit().putString(KEY_PASSWORD, drawn).apply();
                settingMode = false;
                firstInput = null;
                passwordSettingListener.onSuccess();
            } else {
                passwordSettingListener.onFail();
            }
            reset();
            return;
        }
        boolean matched = drawn.equals(password);
        error = !matched;
        if (!matched && retryLimit) {
            tryTimes--;
        }
        if (gestureEventListener != null) {
            gestureEventListener.onGestureEvent(matched);
        }
        if (retryLimit && tryTimes == 0 && unmatchedExceedListener != null) {
            unmatchedExceedListener.onUnmatchedExceedBoundary();
        }
    }

    /** The point (1..9, row by row) whose circle contains (x, y), or 0. */
    private int cellAt(float x, float y) {
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        float radius = radius();
        for (int i = 0; i < 9; i++) {
            float dx = x - (i % 3 + 0.5f) * cellW;
            float dy = y - (i / 3 + 0.5f) * cellH;
            if (dx * dx + dy * dy <= radius * radius) {
                return i + 1;
            }
        }
        return 0;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 3f * 0.3f;
    }

    private float centerX(int cell) {
        return ((cell - 1) % 3 + 0.5f) * getWidth() / 3f;
    }

    private float centerY(int cell) {
        return ((cell - 1) / 3 + 0.5f) * getHeight() / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = radius();
        int lineColor = error ? COLOR_ERROR : COLOR_ON;
        paint.setStrokeWidth(radius * 0.15f);
        for (int cell = 1; cell <= 9; cell++) {
            boolean on = chosen.contains(cell);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(on ? lineColor : COLOR_IDLE);
            canvas.drawCircle(centerX(cell), centerY(cell), radius, paint);
            if (on) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(cell), centerY(cell), radius * 0.3f, paint);
            }
        }
        paint.setColor(lineColor);
        paint.setStrokeWidth(radius * 0.2f);
        for (int k = 1; k < chosen.size(); k++) {
            int from = chosen.get(k - 1);
            int to = chosen.get(k);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
        }
        if (drawing && !chosen.isEmpty()) {
            int last = chosen.get(chosen.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
    }
}
