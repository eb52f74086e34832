/*
 * Shows the gesture lock as a popup over an anchor layout, with two flows on one lock view:
 * drawing a new pattern when the view has no password, and checking the drawn pattern when it has
 * one. The constructor inflates the layout, finds the views and binds three listeners on the lock
 * view, and showPopup then displays it. A match, or a completed new pattern, posts
 * GestureLockEven(true) on the default EventBus and dismisses the popup; a completed pattern also
 * stores true under "is_setting_lockppsw". The resetting flag, set by the reset view, makes the
 * next match clear the pattern instead of unlocking.
 */
package com.ellano.duokai_box.activity.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syd.oden.gesturelock.view.GestureLockViewGroup;
import com.syd.oden.gesturelock.view.listener.GestureEventListener;
import com.syd.oden.gesturelock.view.listener.GesturePasswordSettingListener;
import com.syd.oden.gesturelock.view.listener.GestureUnmatchedExceedListener;
import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.event.GestureLockEven;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class GestureLockPop extends PopupWindow implements View.OnClickListener {
	GestureLockViewGroup gestureLockView;
	TextView stateText;

	RelativeLayout backLayout;

	RelativeLayout resetLayout;

	private RelativeLayout anchorLayout;

	private Context context;

	/**
	 * Set by a click on the reset view and cleared by the next matched pattern, which then removes
	 * the pattern and returns to the draw hint instead of unlocking.
	 */
	private boolean resetting;

	/**
	 * The views exist only once initView has run, and the other methods use them, so initView has
	 * to run here.
	 */
	public GestureLockPop(RelativeLayout anchorLayout, Activity context) {
		this.resetting = false;
		this.anchorLayout = anchorLayout;
		this.context = context;
		initView();
	}

	private void bindGestureEventListener() {
		gestureLockView
				.setGestureEventListener(new GestureEventListener() {
					@Override
					public void onGestureEvent(boolean matched) {
						if (!matched) {
							// Every error message uses Color.RED.
							stateText.setTextColor(Color.RED);
							stateText
									.setText(context.getString(R.string.lock_pwd_error));
						} else {
							// A match while resetting proves the old pattern, so the flag is
							// dropped and resetGesture removes the pattern, which puts the view
							// back into its drawing flow.
							if (GestureLockPop.this.resetting) {
								GestureLockPop.this.resetting = false;
								AppManager
										.showToast(
												context
														.getString(R.string.clear_success));
								GestureLockPop.this.resetGesture();
							} else {
								stateText
										.setTextColor(context
												.getResources()
												.getColor(R.color.color_4d4d4d));
								stateText
										.setText(context
												.getString(R.string.lock_pwd_ok));
								EventBus.getDefault()
										.post(new GestureLockEven(true));
								dismiss();
							}
						}
					}
				});
	}

	private void bindPasswordSettingListener() {
		gestureLockView
				.setGesturePasswordSettingListener(new GesturePasswordSettingListener() {
					@Override
					public void onFail() {
						stateText.setTextColor(Color.RED);
						stateText
								.setText(context.getString(R.string.agin_input_lock_pwd));
					}

					@Override
					public boolean onFirstInputComplete(int length) {
						// A pattern of 4 or more points shows the repeat prompt and returns true;
						// a length of 3 shows the red too-short hint and returns false.
						if (length > 3) {
							stateText
									.setTextColor(context
											.getResources()
											.getColor(R.color.color_4d4d4d));
							stateText
									.setText(context.getString(R.string.agin_lock_pwd));
							return true;
						} else {
							stateText.setTextColor(Color.RED);
							stateText
									.setText(context.getString(R.string.more_than_four));
						}
						return false;
					}

					@Override
					public void onSuccess() {
						stateText.setTextColor(context.getResources()
								.getColor(R.color.color_4d4d4d));
						AppManager.showToast(context
								.getString(R.string.lock_set_success));
						stateText.setText(context
								.getString(R.string.input_lock_pwd));
						// clearPassword writes false under this same key, so the two must use the
						// same string to agree on whether a pattern exists.
						SharePreferencesUtils.getInstance().putBoolean(
								"is_setting_lockppsw", true);
						EventBus.getDefault()
								.post(new GestureLockEven(true));
						dismiss();
					}
				});
	}

	private void bindUnmatchedExceedListener() {
		// 999999 is passed as the limit of unmatched attempts, so the reset view appears only
		// after that many failures; the reset click passes the same number to setRetryTimes.
		gestureLockView.setGestureUnmatchedExceedListener(999999,
				new GestureUnmatchedExceedListener() {
					@Override
					public void onUnmatchedExceedBoundary() {
						resetLayout.setVisibility(View.VISIBLE);
						stateText.setTextColor(Color.RED);
						stateText.setText(context
								.getString(R.string.lock_again_input));
					}
				});
	}

	private void initPopup() {
		setupListeners();
		showDrawHint();
	}

	private void setupListeners() {
		// Hidden at first; only the exceed listener shows it again.
		resetLayout.setVisibility(View.INVISIBLE);
		bindGestureEventListener();
		bindPasswordSettingListener();
		bindUnmatchedExceedListener();
	}

	private void initView() {
		View view = LayoutInflater.from(this.context).inflate(R.layout.setting_lock_pop, null);
		setContentView(view);
		setWidth(-1);
		setHeight(-1);
		// The popup takes focus and ignores touches outside it, so tapping outside does not close
		// it; it closes through dismiss after a match, a completed pattern or the back view.
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(1711276032));
		setFocusable(true);
		setClippingEnabled(false);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				GestureLockPop.this.dismiss();
			}
		});
		// All four views come from the inflated layout, so they must be found before initPopup
		// binds the listeners that use them.
		this.backLayout = view.findViewById(R.id.rl_back);
		this.stateText = view.findViewById(R.id.tv_state);
		this.gestureLockView = view
				.findViewById(R.id.gesturelock);
		this.resetLayout = view.findViewById(R.id.rl_reset);
		this.backLayout.setOnClickListener(this);
		this.resetLayout.setOnClickListener(this);
		initPopup();
	}

	/**
	 * The pattern is removed before showDrawHint, so isSetPassword reports false and the draw
	 * prompt is shown.
	 */
	private void resetGesture() {
		this.gestureLockView.removePassword();
		showDrawHint();
		this.gestureLockView.resetView();
	}

	private void showDrawHint() {
		// When a pattern exists nothing changes and the text the caller last set stays on screen.
		if (!this.gestureLockView.isSetPassword()) {
			this.stateText.setTextColor(this.context.getResources().getColor(
					R.color.color_4d4d4d));
			this.stateText.setText(this.context.getString(R.string.draw_lock_pwd));
		}
	}

	/**
	 * Clears both the lock view's pattern and the stored flag, leaving the on-screen text as it
	 * is.
	 */
	public void clearPassword() {
		this.gestureLockView.removePassword();
		SharePreferencesUtils.getInstance().putBoolean("is_setting_lockppsw",
				false);
	}

	/**
	 * Rebinds the listeners, hides the reset view and removes the stored pattern so the same popup
	 * can be shown again to draw a new pattern.
	 */
	public void resetPopup() {
		setupListeners();
		showDrawHint();
		this.gestureLockView.removePassword();
	}

	public void showPopup() {
		showAtLocation(this.anchorLayout, 17, 0, 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_back) {
			dismiss();
		} else if (id == R.id.rl_reset) {
			// The user is asked for the old pattern, and the flag makes the next match clear it
			// rather than unlock.
			this.resetting = true;
			this.stateText.setTextColor(this.context.getResources().getColor(
					R.color.color_4d4d4d));
			this.stateText.setText(this.context.getString(R.string.input_old_lock_pwd));
			this.gestureLockView.resetView();
			this.gestureLockView.setRetryTimes(999999);
			this.resetLayout.setVisibility(View.INVISIBLE);
		}
	}
}
