/*
 * Receives the parsed value for an OK, canceled or other result code; ActivityResultDispatcher
 * calls exactly one method per matching result.
 */
package com.norrivia.base.activityresult;

public interface IActivityResultReceiver<ResultOK, ResultCanceled, ResultUser> {
    void onResultOk(ResultOK Data);

    void onResultCanceled(ResultCanceled Data);

    void onResultUser(ResultUser Data);


    /**
     * No-op implementation for when a result should be ignored.
     */
    class SampleActivityResultReceiver<ResultOK, ResultCanceled, ResultUser> implements IActivityResultReceiver<ResultOK, ResultCanceled, ResultUser> {

        @Override
        public void onResultOk(ResultOK Data) {

        }

        @Override
        public void onResultCanceled(ResultCanceled Data) {

        }

        @Override
        public void onResultUser(ResultUser Data) {

        }
    }

}
