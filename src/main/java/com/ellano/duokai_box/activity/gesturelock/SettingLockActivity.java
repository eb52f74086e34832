/*
 * Runs the same gesture lock flow as a full activity and reports the outcome through its result
 * code. With no pattern, the lock view collects a new one, stores true under "is_setting_lockppsw"
 * and finishes with 1005; with a pattern, a match also finishes with 1005. The back view and the
 * back key finish with 1007. The views come from ButterKnife.bind in onCreate, which has to run
 * before init because the listeners use the bound fields.
 */
package com.ellano.duokai_box.activity.gesturelock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syd.oden.gesturelock.view.GestureLockViewGroup;
import com.syd.oden.gesturelock.view.listener.GestureEventListener;
import com.syd.oden.gesturelock.view.listener.GesturePasswordSettingListener;
import com.syd.oden.gesturelock.view.listener.GestureUnmatchedExceedListener;
import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

public class SettingLockActivity extends BaseActivity {
	@BindView(R.id.tv_state)
	TextView mTvState;
	@BindView(R.id.gesturelock)
	GestureLockViewGroup mGesturelock;
	@BindView(R.id.rl_reset)
	RelativeLayout mRlReset;
	/**
	 * Set by the reset view; the next match consumes it by clearing the pattern instead of
	 * finishing.
	 */
	private boolean resetting;
	public SettingLockActivity() {
		this.resetting = false;
	}

	private void bindGestureEventListener() {
		this.mGesturelock
				.setGestureEventListener(new GestureEventListener() {
					public void onGestureEvent(boolean matched) {
						if (!matched) {
							mTvState.setTextColor(Color.RED);
							mTvState.setText(getString(R.string.lock_pwd_error));
							// After a miss the red error text stays and reset is called on the
							// lock view before the next attempt.
							mGesturelock.reset();
						} else if (SettingLockActivity.this.resetting) {
							SettingLockActivity.this.resetting = false;
							AppManager.showToast(SettingLockActivity.this
											.getString(R.string.clear_success));
							SettingLockActivity.this.resetGesture();
						} else {
							mTvState.setTextColor(getResources().getColor(R.color.color_4d4d4d));
							mTvState.setText(getString(R.string.lock_pwd_ok));
							// The setting flow ends with the same code, so a caller receives 1005
							// whether a pattern was checked or newly set.
							SettingLockActivity.this.setResult(1005);
							finish();
							overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
						}
					}
				});
	}

	private void bindPasswordSettingListener() {
		this.mGesturelock
				.setGesturePasswordSettingListener(new GesturePasswordSettingListener() {
					public void onFail() {
						mTvState.setTextColor(Color.RED);
						mTvState.setText(getString(R.string.agin_input_lock_pwd));
					}

					public boolean onFirstInputComplete(int length) {
						// Four or more points return true with the repeat prompt; three points
						// show the red too-short hint and return false.
						if (length > 3) {
							mTvState.setTextColor(getResources().getColor(R.color.color_4d4d4d));
							mTvState.setText(getString(R.string.agin_lock_pwd));
							return true;
						} else {
							mTvState.setTextColor(Color.RED);
							mTvState.setText(getString(R.string.more_than_four));
						}
						return false;
					}

					public void onSuccess() {
						mTvState.setTextColor(getResources().getColor(R.color.color_4d4d4d));
						AppManager.showToast(getString(R.string.lock_set_success));
						mTvState.setText(getString(R.string.input_lock_pwd));
						SharePreferencesUtils.getInstance().putBoolean(
								"is_setting_lockppsw", true);
						setResult(1005);
						finish();
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					}
				});
	}

	private void bindUnmatchedExceedListener() {
		// With 999999 as the limit, the reset view is shown only after that many unmatched
		// attempts.
		this.mGesturelock.setGestureUnmatchedExceedListener(999999,
				new GestureUnmatchedExceedListener() {
					public void onUnmatchedExceedBoundary() {
						mRlReset.setVisibility(View.VISIBLE);
						mTvState.setTextColor(Color.RED);
						mTvState.setText(getString(R.string.lock_again_input));
					}
				});
	}

	private void initListeners() {
		// The reset view stays hidden until the exceed listener shows it.
		this.mRlReset.setVisibility(View.INVISIBLE);
		bindGestureEventListener();
		bindPasswordSettingListener();
		bindUnmatchedExceedListener();
	}

	/**
	 * Removing first makes isSetPassword false, so showDrawHint puts up the draw prompt.
	 */
	private void resetGesture() {
		this.mGesturelock.removePassword();
		showDrawHint();
		this.mGesturelock.resetView();
	}

	private void showDrawHint() {
		if (!this.mGesturelock.isSetPassword()) {
			this.mTvState.setTextColor(getResources().getColor(R.color.color_4d4d4d));
			this.mTvState.setText(getString(R.string.draw_lock_pwd));
		}
	}

	private void init() {
		initListeners();
		showDrawHint();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_lock);
		// Binding fills mTvState, mGesturelock and mRlReset, and init reads them, so the two calls
		// cannot swap places.
		ButterKnife.bind(this);
		init();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// KEYCODE_BACK is consumed and reported as 1007, like the back view, but without the fade
		// transition.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		setResult(1007);
		finish();
		return true;
	}

	/**
	 * Clicks arrive through the listeners that SettingLockActivity_ViewBinding sets on rl_reset
	 * and rl_back, and the method tells the two apart by view id.
	 */
	@OnClick({2131362611, 2131362622})
	public void onViewClicked(View view) {
		int id = view.getId();
		if (id == R.id.rl_back) {
			setResult(1007);
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		} else if (id == R.id.rl_reset) {
			// The user is asked for the old pattern, the retry limit is set again and the reset
			// view is hidden until the limit is next exceeded.
			this.resetting = true;
			this.mTvState.setTextColor(getResources().getColor(R.color.color_4d4d4d));
			this.mTvState.setText(getString(R.string.input_old_lock_pwd));
			this.mGesturelock.resetView();
			this.mGesturelock.setRetryTimes(999999);
			this.mRlReset.setVisibility(View.INVISIBLE);
		}
	}
}
