/*
 * Shows a button for requesting a verification code that counts down after a click. init reads two
 * text colors from XML, installs the click listener and starts in STATE_DISABLE, so the caller
 * must switch to STATE_PREPARED to make it clickable. A click starts the countdown, which disables
 * the button and posts a chain of one-second Handler messages carrying the remaining seconds. Each
 * tick asks the TimeTextListener for the text, and the last tick returns the button to
 * STATE_PREPARED. isTimeRunning stops setState from overwriting the countdown text mid-run.
 */
package com.peldenia.pt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 验证码按钮
 */
public class VertificationCodeButton extends Button {
	/**
	 * 不可点击状态，初始状态
	 */
	public static final int STATE_DISABLE = 1;
	/**
	 * 准备就绪状态，可点击状态
	 */
	public static final int STATE_PREPARED = 2;
	/**
	 * 倒计时状态
	 */
	private static final int STATE_COUNT_DOWN = 3;

    @ColorInt
	private int textColor = Color.BLACK;
    @ColorInt
	private int textColorDisable = Color.BLACK;
	/**
	 * 倒计时间
	 */
	private int timeSpace = 60;
	/**
	 * 默认显示的文字
	 */
	private String textDefault = "获取验证码";
	/**
	 * 倒计时现实的回调接口
	 */
	private TimeTextListener timeTextListener;

	private static final int MSG_WHAT_TIME = 10;
	private Handler handler;
	private boolean isTimeRunning = false;

	@State
	private int mState = STATE_PREPARED;//默认准备好

	private OnClickListener onClickListener;

	public VertificationCodeButton(Context context) {
		this(context, null);
	}

	public VertificationCodeButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VertificationCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray ta = null;
		try {
			ta = context.obtainStyledAttributes(attrs,
					R.styleable.VertificationCodeButton);
			// getIndexCount covers only the attributes actually set, so colors not given in XML
			// keep their Color.BLACK defaults.
			int n = ta.getIndexCount();
			for (int i = 0; i < n; i++) {
				int attr = ta.getIndex(i);
				switch (attr) {
					case R.styleable.VertificationCodeButton_vcb_textColor:
						textColor = ta.getColor(attr, Color.BLACK);
						break;
					case R.styleable.VertificationCodeButton_vcb_textColorDisable:
						textColorDisable = ta.getColor(attr, Color.BLACK);
						break;
				}
			}
		} finally {
			if (ta != null) {
				ta.recycle();
			}
		}
		setGravity(Gravity.CENTER);
		initHandler();

		setOnClickListener(mOnClickListener);
		setState(STATE_DISABLE);
	}

	private void initHandler() {
		// The no-argument Handler binds to the looper of the thread that builds the view, normally
		// the main thread, so setText in handleMessage runs there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int time = msg.arg1;
				String dt = null;
				if (timeTextListener != null) {
					dt = timeTextListener.getTimeCountDownText(time);
				}
				setText(dt);
				// Example with timeSpace 3: the first tick shows 3 at once and the next shows 2
				// one second later. The tick carrying 1 sets the text and then immediately
				// restores the default, so the button is ready again after timeSpace − 1 seconds.
				time--;
				if (time >= 1) {
					isTimeRunning = true;
					Message nextMsg = obtainMessage(MSG_WHAT_TIME);
					nextMsg.arg1 = time;
					sendMessageDelayed(nextMsg, 1000);
				} else {
					isTimeRunning = false;
					setState(STATE_PREPARED);
				}

			}
		};
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (handler == null) {
			initHandler();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (handler != null) {
			// Dropping the pending ticks stops updates to a detached view. The handler is null
			// until the view is attached again, when a new one is created.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	public void setState(@State int state) {
		mState = state;
		switch (mState) {
			case STATE_DISABLE:
				setEnabled(false);

				// During a running countdown this only blocks clicks; the countdown text and color
				// stay.
				if (!isTimeRunning) {
					setText(textDefault);
					setTextColor(textColorDisable);
				}

				break;
			case STATE_PREPARED:
				// While the countdown runs this only records the state; the final tick calls
				// setState(STATE_PREPARED) itself and re-enables the button.
				if (!isTimeRunning) {

					setEnabled(true);
					setText(textDefault);
					setTextColor(textColor);
				}
				break;
			case STATE_COUNT_DOWN:
				setEnabled(false);

				setTextColor(textColorDisable);
				// While the view is detached the handler is null, so no tick is posted and the
				// button stays disabled until setState is called again.
				if (handler != null) {
					Message msg = handler.obtainMessage(MSG_WHAT_TIME);
					msg.arg1 = timeSpace;
					handler.sendMessage(msg);
				}

				break;
		}
	}

	/**
	 * 设置倒计时的时间
	 *
	 * @param timeSpace
	 */
	public void setTimeSpace(int timeSpace) {
		this.timeSpace = timeSpace;
	}

	/**
	 * 设置默认显示文字
	 *
	 * @param textDefault
	 */
	public void setTextDefault(String textDefault) {
		this.textDefault = textDefault;
	}

	/**
	 * 获取验证码的监听
	 */
	private OnClickListener mVertificationListener;

	public void setOnVertificationListener(OnClickListener l) {
		mVertificationListener = l;
	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// The countdown starts before the outside listener is told, so the button is already
			// disabled when that listener runs.
			setState(STATE_COUNT_DOWN);
			if (mVertificationListener != null) {
				mVertificationListener.onClick(v);
			}
		}
	};

	/**
	 * 设置倒计时的回调，用来更新显示文字
	 *
	 * @param timeTextListener
	 */
	public void setTimeTextListener(TimeTextListener timeTextListener) {
		this.timeTextListener = timeTextListener;
	}

	public interface TimeTextListener {
		/**
		 * 重写此方法来更改倒计时文字的显示
		 *
		 * @param time
		 * @return
		 */
		String getTimeCountDownText(int time);
	}

	@IntDef({STATE_PREPARED, STATE_DISABLE})
	@Retention(RetentionPolicy.SOURCE)
	public @interface State{}
}
