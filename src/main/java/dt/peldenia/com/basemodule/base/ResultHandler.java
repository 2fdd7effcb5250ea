/*
 * Routes an onActivityResult call to one of three hooks when its request code matches the one
 * given at construction. For an OK result, it pulls the value out of the intent as a Parcelable
 * under the key from getKey.
 */
package dt.peldenia.com.basemodule.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

public abstract class ResultHandler<T extends Parcelable> {

    private final int requestCode;

    public ResultHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so several handlers can receive the same forwarded
        // call.
        if (requestCode == this.requestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Unchecked cast. For a handler built with 7, receiving code 7 and RESULT_OK,
                    // onResultOk gets the extra stored under getKey(), or null when data is null
                    // or has no such extra.
                    onResultOk(data != null ? (T) data.getParcelableExtra(getKey()) : null);
                    break;
                case Activity.RESULT_CANCELED:
                    onResultCanceled();
                    break;
                default:
                    // Any result code other than OK and CANCELED, such as RESULT_FIRST_USER,
                    // arrives here with the raw intent.
                    onResultCustom(resultCode, data);
                    break;
            }
        }
    }

    protected void onResultOk(T data) {
    }

    protected void onResultCanceled() {
    }

    protected void onResultCustom(int resultCode, Intent data) {
    }

    protected abstract String getKey();
}
