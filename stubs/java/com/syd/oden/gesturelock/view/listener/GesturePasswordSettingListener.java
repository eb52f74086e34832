// Stand-in for the gesture-lock library com.syd.oden.gesturelock (not served): the steps of setting a pattern.
// onFirstInputComplete(points) after the first drawing (true accepts it, then it must be drawn again), onFail() when
// the second drawing differs from the first, onSuccess() when both agree and the pattern is saved.
package com.syd.oden.gesturelock.view.listener;

public interface GesturePasswordSettingListener {
    void onFail();

    boolean onFirstInputComplete(int length);

    void onSuccess();
}
