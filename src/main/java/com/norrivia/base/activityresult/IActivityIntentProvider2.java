package com.norrivia.base.activityresult;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the Intent for a target screen from two pieces of input data.
 */
public interface IActivityIntentProvider2<Data1, Data2> {
    /**
     * The caller's Context is passed in for building the Intent. No null rule is imposed on data1
     * or data2 here.
     */
    Intent provideIntent(Context context, Data1 data1, Data2 data2);
}
