/*
 * Converts a result Intent into a typed value, with one method for each branch
 * ActivityResultDispatcher chooses by result code.
 */
package com.norrivia.base.activityresult;

import android.content.Intent;

public interface IActivityResultParser<ResultOK, ResultCanceled, ResultUser> {
    ResultOK onParseResultOk(Intent Data);


    ResultCanceled onParseResultCanceled(Intent Data);

    ResultUser onParseResultUser(Intent Data);


    /**
     * Default that returns null from all three, so receivers get null data.
     */
    class SampleActivityResultParser<ResultOK, ResultCanceled, ResultUser> implements IActivityResultParser<ResultOK, ResultCanceled, ResultUser> {
        @Override
        public ResultOK onParseResultOk(Intent Data) {
            return null;
        }

        @Override
        public ResultCanceled onParseResultCanceled(Intent Data) {
            return null;
        }

        @Override
        public ResultUser onParseResultUser(Intent Data) {
            return null;
        }
    }
}
