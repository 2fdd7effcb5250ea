/*
 * Shows short toast messages. The makeTextOnceShow methods reuse one shared toast so new text
 * replaces the visible message, while makeText creates a fresh toast each call; show keeps
 * re-showing one toast for a chosen time.
 */
package dt.peldenia.com.basemodule.util;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils {

	/**
	 * Created on the first makeTextOnceShow call and kept for the process, holding the Context it
	 * was first built with.
	 */
	private static Toast mToast;

	public static void makeText(Context mContext, String string) {
		if (mContext != null) {
			Toast toast = Toast.makeText(mContext, string, Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		} else {
			LogDebug.w("ToastUtils ing  mContext ==null   ");
		}
	}

	public static void makeText(Context mContext, int stringId) {
		Toast toast = Toast.makeText(mContext, stringId, Toast.LENGTH_SHORT);
		if (!(toast instanceof Toast)) {
			toast.show();
		} else {
			VdsAgent.showToast(toast);
		}
	}

	public static void makeTextOnceShow(Context mContext, String string) {
		if (mContext != null) {
			if (mToast == null) {
				mToast = Toast.makeText(mContext, string, Toast.LENGTH_SHORT);
			} else {
				// Reusing the toast updates the text in place instead of queueing another toast
				// behind it.
				mToast.setText(string);
			}
			if (!(mToast instanceof Toast)) {
				mToast.show();
			} else {
				VdsAgent.showToast(mToast);
			}
		} else {
			LogDebug.w("ToastUtils ing  mContext ==null   ");
		}

	}

	public static void makeTextOnceShow(Context mContext, int stringId) {
		if (mContext != null) {
			if (mToast == null) {
				mToast = Toast.makeText(mContext, stringId, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(stringId);
			}
			if (!(mToast instanceof Toast)) {
				mToast.show();
			} else {
				VdsAgent.showToast(mToast);
			}
		} else {
			LogDebug.w("ToastUtils ing  mContext ==null   ");
		}

	}

	public static void show(Context mContext, String msg, long duartion){
		final Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);

		final Timer timer = new Timer();
		// Re-shows the long toast at once and every 3 seconds, so it stays up past its own
		// duration.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				VdsAgent.showToast(toast);
			}
		}, 0, 3*1000);


		Timer timer2 = new Timer();
		// After duartion milliseconds both the toast and the repeating timer stop; e.g. 7000 shows
		// it at 0, 3000 and 6000 ms, then hides it at 7000.
		timer2.schedule(new TimerTask() {

			@Override
			public void run() {
				toast.cancel();
				timer.cancel();
			}
		}, duartion);
	}
}
