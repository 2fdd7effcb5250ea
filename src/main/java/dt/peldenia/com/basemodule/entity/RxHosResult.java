/*
 * Wraps one Intent, fixed at construction, to carry it as a result value.
 */
package dt.peldenia.com.basemodule.entity;

import android.content.Intent;

public class RxHosResult {

    private final Intent intent;

    public RxHosResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
