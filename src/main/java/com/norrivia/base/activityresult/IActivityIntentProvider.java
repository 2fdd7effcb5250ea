/*
 * Builds the Intent that starts an activity from a context and caller data.
 */
package com.norrivia.base.activityresult;

import android.content.Context;
import android.content.Intent;

public interface IActivityIntentProvider<Data> {
    Intent provideIntent(Context context, Data data);
}
