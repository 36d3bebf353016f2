/*
 * Shows a sliding-puzzle captcha in a dialog. Moving the seek bar moves the puzzle piece, and
 * releasing it asks the captcha view to check the match, which answers through matchFailed or
 * matchSuccess. Each change to the failure count is written to storage through AppUtils. When the
 * count reaches maxFailCount, the controls are disabled, the lock time is stored, and message 1 is
 * posted to TimeoutHandler, which later resets the dialog and clears the count. A timely correct
 * swipe clears the count, shows the pass layout, then dismisses the dialog and notifies the
 * listener. Views and the handler exist only after onCreate, so every callback relies on it having
 * run.
 */
package app.captcha;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weltevex.ncsi.NCApplication;
import com.weltevex.ncsi.R;
import com.weltevex.ncsi.view.captcha.SwipeCaptchaView;
import com.weltevex.ncsi.view.captcha.TextSlideSeekBar;

import app.config.AppUtils;
import app.tracking.ClickTracker;

import java.lang.ref.WeakReference;

/**
 * Slide-to-verify dialog. It locks after maxFailCount failures, and the failure count is
 * persisted so it carries over to the next dialog.
 */
public class CaptchaDialog extends Dialog {

	// 验证通过后的回调接口
	public interface OnCaptchaPassListener {
		public void onCaptchaMatched(SwipeCaptchaView view);
	}

	private Context context;

	private SwipeCaptchaView captchaView;

	private TextSlideSeekBar seekBar;

	private ImageView refreshButton, closeButton;

	private TextView tipText, swipeTimeText, lockText;
	private LinearLayout passLayout, lockLayout;

	/**
	 * Set at seek bar touch start and stop. matchSuccess subtracts them to get the swipe duration
	 * in milliseconds.
	 */
	private long swipeStartTime, swipeEndTime;

	private int maxFailCount = 5;// 失败次数上限
	private int maxSwipeMillis = 10000;// 滑动耗时上限（毫秒）
	/**
	 * Only formatted into the lock message. The actual lock length is timeoutMillis.
	 */
	private int lockMinutes = 5;// 锁定时长

	private OnCaptchaPassListener listener;

	private boolean hideTipMode;

	private int[] imageIds = { R.drawable.captcha1, R.drawable.captcha2,
			R.drawable.captcha3, R.drawable.captcha4};
	/**
	 * Static, so every dialog shares it. 5 * 60 * 1000 = 300000 ms, which agrees with lockMinutes
	 * = 5.
	 */
	private static int timeoutMillis = 5 * 60 * 1000;// 5分钟解锁

	private TimeoutHandler handler;

	/**
	 * Read from storage when the dialog object is built, so a new dialog continues from the stored
	 * count instead of zero.
	 */
	private int failCount = AppUtils.getFailedCount(NCApplication.getContext());

	/**
	 * @param context
	 *            上下文对象
	 * @param hideTips
	 *            是否隐藏剩余次数提示
	 */
	public CaptchaDialog(Context context, Boolean hideTips) {
		// The context must be an Activity, because it is cast below to read the display size.
		super(context, R.style.DialogAlertAsyncTask);
		this.context = context;
		this.hideTipMode = hideTips;
		setContentView(R.layout.dialog_captcha);

		getWindow().setGravity(Gravity.CENTER);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// 设置对话框的宽度
		Display disp = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Replaces the MATCH_PARENT width with 90% of the display width; for example, 1080 px
		// gives 972 px.
		p.width = disp.getWidth() * 9 / 10;
		getWindow().setAttributes(p);

		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public CaptchaDialog setListener(OnCaptchaPassListener listener) {
		this.listener = listener;
		return this;
	}

	private void hideOverlays() {
		lockLayout.setVisibility(View.GONE);
		passLayout.setVisibility(View.GONE);
	}

	/**
	 * 刷新按钮旋转动画
	 */
	private void animateRefresh(final View v) {
		// The puzzle is rebuilt only when the full 500 ms turn ends, so the new image appears
		// after the spin.
		v.animate().rotationBy(360).setDuration(500)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Unlike resetState, this keeps failCount and leaves the refresh button as
						// it is.
						hideOverlays();
						seekBar.setEnabled(true);
						seekBar.setProgress(0);
						refreshCaptchaView();
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
	}

	/**
	 * 恢复到初始状态
	 */
	private void resetState(boolean clearFailCount) {
		// Every caller in this class passes true, so each reset also writes 0 to storage.
		hideOverlays();
		if (clearFailCount) {
			failCount = 0;
			AppUtils.setFailedCount(NCApplication.getContext(), failCount);
		}
		refreshButton.setEnabled(true);
		// Restores the normal icon that is swapped for the disabled one when locking.
		refreshButton.setImageResource(R.drawable.selector_refresh);
		seekBar.setEnabled(true);
		seekBar.setProgress(0);
		refreshCaptchaView();
	}

	/**
	 * 初始状态提示内容
	 * 
	 */
	private void initTip() {
		// In hide-tip mode the count is cleared and a new puzzle is built. Otherwise only an image
		// is set and the stored count is kept, so the tip shows, for example, 5 - 3 = 2 tries
		// left.
		if (hideTipMode) {
			resetState(true);
		} else {
			showRandomImage();
		}
		tipText.setText(String.format(getContext().getResources().getString(
				R.string.tip_distinguish), maxFailCount - failCount));
		tipText.setVisibility(hideTipMode ? View.GONE : View.VISIBLE);
	}

	/**
	 * 设置监听器
	 */
	private void bindListeners() {
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClickTracker.onClickStart(v, this);
				animateRefresh(v);
				ClickTracker.onClickEnd();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClickTracker.onClickStart(v, this);
				CaptchaDialog.this.dismiss();
				ClickTracker.onClickEnd();
			}
		});

		// 验证结果回调
		captchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
			@Override
			public void matchFailed(SwipeCaptchaView view) {// 验证失败
				// The slider and piece go back to the start before the failure is counted.
				seekBar.setProgress(0);
				captchaView.resetCaptcha();
				// The count stops at maxFailCount, and reaching it locks: 4 + 1 = 5 locks, and
				// so does a failure at a stored 5.
				failCount = failCount >= maxFailCount ? maxFailCount
						: (failCount + 1);
				AppUtils.setFailedCount(NCApplication.getContext(), failCount);
				// Locking disables refresh and the slider, hides the tip, shows the lock message,
				// stores the lock time and schedules the unlock.
				if (failCount == maxFailCount) {
					refreshButton.setEnabled(false);
					refreshButton
							.setImageResource(R.drawable.selector_refresh_useless);
					seekBar.setEnabled(false);
					tipText.setVisibility(View.GONE);
					lockLayout.setVisibility(View.VISIBLE);
					lockText.setText(String.format(
							getContext().getResources().getString(
									R.string.lock_5min_tip), lockMinutes));// 注意此处的文字需要跟timeoutMillis的值一致
					AppUtils.setCaptchaTime(NCApplication.getContext(), System.currentTimeMillis());
					// Message 1 is the only case TimeoutHandler acts on. After timeoutMillis it
					// calls resetState(true).
					handler.sendEmptyMessageDelayed(1, timeoutMillis);
				} else {
					tipText.setVisibility(View.VISIBLE);
					refreshCaptchaView();
				}
				// Remaining tries are read back from storage, which holds the count just written;
				// at lock this shows 5 - 5 = 0.
				tipText.setText(String.format(getContext().getResources()
						.getString(R.string.tip_distinguish),
						maxFailCount - AppUtils.getFailedCount(NCApplication.getContext())));
			}

			@Override
			public void matchSuccess(SwipeCaptchaView view) {// 验证通过，滑动耗时过长则计为失败
				seekBar.setProgress(0);
				// The time runs from touch start to touch stop on the seek bar. A correct match
				// that takes longer than maxSwipeMillis ms still counts as a failure.
				final long swipeTime = swipeEndTime - swipeStartTime;
				if (swipeTime > maxSwipeMillis) {
					failCount = failCount >= maxFailCount ? maxFailCount
							: (failCount + 1);
					AppUtils.setFailedCount(NCApplication.getContext(), failCount);
					// The slide-timeout flag is set on the view only on this path and cleared on a
					// timely success.
					captchaView.setSlideTimeOut(true);
					if (failCount == maxFailCount) {
						refreshButton.setEnabled(false);
						refreshButton
								.setImageResource(R.drawable.selector_refresh_useless);
						seekBar.setEnabled(false);
						tipText.setVisibility(View.GONE);
						lockLayout.setVisibility(View.VISIBLE);
						lockText.setText(String.format(getContext()
								.getResources().getString(
										R.string.lock_5min_tip), lockMinutes));
						AppUtils.setCaptchaTime(NCApplication.getContext(), System.currentTimeMillis());
						handler.sendEmptyMessageDelayed(1, timeoutMillis);
					} else {
						tipText.setVisibility(View.VISIBLE);
						seekBar.setProgress(0);
						refreshCaptchaView();
					}
					tipText.setText(String.format(getContext().getResources()
							.getString(R.string.tip_distinguish),
							maxFailCount - AppUtils.getFailedCount(NCApplication.getContext())));

				} else {
					captchaView.setSlideTimeOut(false);
					failCount = 0;
					AppUtils.setFailedCount(NCApplication.getContext(), failCount);
					lockLayout.setVisibility(View.GONE);
					passLayout.setVisibility(View.VISIBLE);
					tipText.setVisibility(View.GONE);
					swipeTimeText.setText(String.format(getContext()
							.getResources().getString(R.string.swipe_time_tip),
							swipeTime / 1000));
					// The pass message stays up for 500 ms. Then the dialog is dismissed and reset
					// with the count cleared, and the listener, if set, receives the captcha view.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {// 验证通过
							CaptchaDialog.this.dismiss();
							resetState(true);
							if (listener != null) {
								listener.onCaptchaMatched(captchaView);
							}
						}
					}, 500);
				}
			}
		});

		// 滑动条事件监听器
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Releasing the slider asks the view to check the piece position and records the
				// end time used for the duration.
				captchaView.matchCaptcha();
				swipeEndTime = System.currentTimeMillis();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The slider range is set from the view at each touch start, so progress maps onto
				// the piece's full travel.
				CaptchaDialog.this.seekBar.setMax(captchaView
						.getMaxSwipeValue());
				swipeStartTime = System.currentTimeMillis();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is passed straight through, in the range 0 to the max set at touch
				// start.
				captchaView.setCurrentSwipeValue(progress);
			}
		});
	}

	/**
	 * 获取控件对象
	 */
	private void bindViews() {
		captchaView = findViewById(R.id.captcha_view);
		seekBar = findViewById(R.id.seekbar);
		refreshButton = findViewById(R.id.refresh_button);
		tipText = findViewById(R.id.tipText);
		closeButton = findViewById(R.id.close_button);
		passLayout = findViewById(R.id.layout_lock_tip);
		swipeTimeText = findViewById(R.id.swipe_time_tip);
		lockLayout = findViewById(R.id.layout_loading);
		lockText = findViewById(R.id.finish_text);
	}

	/**
	 * 随机显示一张图片
	 */
	private void showRandomImage() {
		// Math.random() is in [0, 1), so times 4 truncates to an index from 0 to 3, always inside
		// imageIds.
		captchaView.setBitmap(imageIds[((int) (Math.random() * imageIds.length))]);
	}

	// 刷新验证码图片
	private void refreshCaptchaView() {
		showRandomImage();
		// The old piece is cleared before a new one is generated on the newly set image.
		captchaView.resetCaptcha();
		captchaView.createCaptcha();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views must be found before initTip and bindListeners use them.
		bindViews();
		initTip();
		bindListeners();
		// Created last; it is used only by callbacks that fire after user input, once onCreate has
		// finished.
		handler = new TimeoutHandler(this);
	}

	/**
	 * 解锁
	 */
	@SuppressLint("HandlerLeak")
	private static class TimeoutHandler extends Handler {

		/**
		 * Held weakly so a pending unlock message does not keep the dialog in memory. If the
		 * dialog has been collected, the message is ignored.
		 */
		private WeakReference<CaptchaDialog> dialogRef;

		public TimeoutHandler(CaptchaDialog dialog) {
			dialogRef = new WeakReference<CaptchaDialog>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CaptchaDialog dialog = dialogRef.get();
			if (dialog != null) {
				switch (msg.what) {
				case 1:
					dialog.resetState(true);
					break;
				default:
					break;
				}
			}
		}
	};
}
