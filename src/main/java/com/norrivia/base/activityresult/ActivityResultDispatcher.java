/*
 * Routes the activity result for one request code to a receiver. The Intent is first converted by
 * the parser method matching the result code: OK, canceled, or any other code.
 */
package com.norrivia.base.activityresult;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class ActivityResultDispatcher<ResultOK, ResultCanceled, ResultUser> {

    private final int requestCode;
    private final IActivityResultParser<ResultOK, ResultCanceled, ResultUser> parser;
    /**
     * Weak, so the dispatcher doesn't keep the receiver alive; once it is collected, results are
     * dropped.
     */
    private WeakReference<IActivityResultReceiver<ResultOK, ResultCanceled, ResultUser>> reference;

    public ActivityResultDispatcher(int requestCode, IActivityResultParser<ResultOK, ResultCanceled, ResultUser> parser) {
        this.requestCode = requestCode;
        this.parser = parser;
    }



    public void setReceiver(IActivityResultReceiver<ResultOK, ResultCanceled, ResultUser> Receiver) {
        reference = new WeakReference<IActivityResultReceiver<ResultOK, ResultCanceled, ResultUser>>(Receiver);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;

        if (requestCode != this.requestCode) {
            return handled;
        }
        // From here on true is returned even with no receiver or parser, so a matching code is
        // consumed and its data dropped.
        handled = true;
        if (reference == null || reference.get() == null || parser == null) {
            return handled;
        }
        IActivityResultReceiver<ResultOK, ResultCanceled, ResultUser> receiver = reference.get();
        switch (resultCode) {
            case Activity.RESULT_OK:
                receiver.onResultOk(parser.onParseResultOk(data));
                break;
            // Though placed between the cases, default only catches codes other than RESULT_OK
            // (-1) and RESULT_CANCELED (0), e.g. 1 goes to onResultUser.
            default:
                receiver.onResultUser(parser.onParseResultUser(data));
                break;
            case Activity.RESULT_CANCELED:
                receiver.onResultCanceled(parser.onParseResultCanceled(data));
                break;
        }

        return handled;
    }
}
