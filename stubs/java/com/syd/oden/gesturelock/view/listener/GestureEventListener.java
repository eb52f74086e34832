// Stand-in for the gesture-lock library com.syd.oden.gesturelock (not served): told whether a drawn pattern
// matched the saved one.
package com.syd.oden.gesturelock.view.listener;

public interface GestureEventListener {
    void onGestureEvent(boolean matched);
}
