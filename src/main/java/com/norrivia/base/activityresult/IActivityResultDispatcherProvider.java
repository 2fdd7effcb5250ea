/*
 * Supplies a result dispatcher bound to the given request code.
 */
package com.norrivia.base.activityresult;

public interface IActivityResultDispatcherProvider<ResultOK, ResultCancel, ResultUser> {
    ActivityResultDispatcher<ResultOK, ResultCancel, ResultUser> provideResultDispatcher(int requestCode);
}
