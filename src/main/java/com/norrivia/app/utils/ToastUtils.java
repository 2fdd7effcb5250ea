/*
 * Shows short toasts either as a new Toast per call or by reusing one shared Toast whose text is
 * replaced, so the makeTextOnceShow methods only ever use a single instance. Each shown Toast is
 * handed to VdsAgent.showToast; a null context is logged instead of shown, except in the int
 * makeText overload.
 */
package com.norrivia.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

public class ToastUtils {

    /**
     * Created from the first non-null context passed to makeTextOnceShow and reused by both
     * overloads afterwards.
     */
    private static Toast mToast;


    /**
     * 显示Toast，短时长，每次新建一个Toast
     */
    public static void makeText(Context mContext, String str) {
        if(mContext != null){
            Toast t = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
            // A Toast returned by makeText always passes this check, so it goes to
            // VdsAgent.showToast.
            if(t instanceof Toast){
                VdsAgent.showToast(t);
            }else{
                t.show();
            }
        }else{
            LogDebug.w("ToastUtils ing  mContext ==null   ");
        }
    }
    public static void makeText(Context mContext, int strid) {
        // No null check here, so mContext must not be null.
        Toast t = Toast.makeText(mContext, strid, Toast.LENGTH_SHORT);
        if(t instanceof Toast){
            VdsAgent.showToast(t);
        }else{
            t.show();
        }
    }
    /**
     * 显示Toast，短时长，复用同一个Toast  保证只有一个toast显示
     */
    public static void makeTextOnceShow(Context mContext, String str) {
        if(mContext != null){
            if (mToast == null) {
                mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(str);
            }
            if(mToast instanceof Toast){
                VdsAgent.showToast(mToast);
            }else{
                mToast.show();
            }
        }else{
            LogDebug.w("ToastUtils ing  mContext ==null   ");
        }

    }
    /**
     * 显示Toast，短时长，复用同一个Toast
     */
    public static void makeTextOnceShow(Context mContext, int strid) {
        if(mContext != null){
            if (mToast == null) {
                mToast = Toast.makeText(mContext, strid, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(strid);
            }
            if(mToast instanceof Toast){
                VdsAgent.showToast(mToast);
            }else{
                mToast.show();
            }
        }else{
            LogDebug.w("ToastUtils ing  mContext ==null   ");
        }

    }
}
