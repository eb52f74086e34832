// Stand-in for the gesture-lock library com.syd.oden.gesturelock (not served): the allowed wrong attempts are used up.
package com.syd.oden.gesturelock.view.listener;

public interface GestureUnmatchedExceedListener {
    void onUnmatchedExceedBoundary();
}
