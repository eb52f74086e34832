/*
 * Adds itself to the given owner's lifecycle and records the most recent lifecycle event and
 * whether ON_DESTROY has been seen, for callers to poll. A null owner or the no-arg constructor
 * registers nothing, so lastEvent stays null and destroyed false unless other code adds it as an
 * observer.
 */
package com.ellano.duokai_box.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import org.jetbrains.annotations.NotNull;

/**
 * 注册到 LifecycleOwner，记录最近的生命周期事件以及是否已销毁
 */
public abstract class BaseLifecycleObserver implements LifecycleObserver {
    private static final String TAG = "BaseLifecycleObserver";
    private boolean destroyed;

    private Lifecycle.Event lastEvent;

    public BaseLifecycleObserver(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public Lifecycle.Event getLastEvent() {
        return lastEvent;
    }

    public boolean isDestroyed() {
        return destroyed;
    }


    /**
     * The ON_ANY method below also receives ON_DESTROY, so lastEvent records it as well.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    protected void onDestroy(@NotNull LifecycleOwner owner) {
        destroyed = true;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_ANY)
    protected void onLifecycleChanged(@NotNull LifecycleOwner source, @NotNull Lifecycle.Event event) {
        lastEvent = event;
    }

    public BaseLifecycleObserver() {
    }
}
