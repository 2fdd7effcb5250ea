/*
 * Builds the alert dialogs used around real-name authentication: confirming that the user is
 * abandoning the form, reporting identity details already in use, and prompting to go and verify.
 * Each factory returns a fresh cancelable dialog. Buttons given a null listener only close the
 * dialog. The two listener classes either finish the host activity or launch RealNameAuthActivity
 * for a result.
 */
package com.peldenia.pt.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class RealNameDialog {

    /**
     * "放弃" finishes the given activity through FinishClickListener, while "继续", back or an outside
     * tap just closes the dialog and keeps the form open.
     */
    public static Dialog newBackDialog(Activity context){
        return new AlertDialog.Builder(context)
            .setTitle("确定放弃实名认证？")
            .setMessage("未实名不可进行挂号、在线门诊")
            .setNegativeButton("放弃", new FinishClickListener(context))
            .setPositiveButton("继续", null)
            .setCancelable(true)
            .create();
    }

    public static Dialog newExistsDialog(Context context){
        return new AlertDialog.Builder(context)
            .setTitle("当前实名信息已被占用")
            .setMessage("您可以使用之前的账号，或拨打客服电话找回实名信息，400-000-0000")
            .setPositiveButton("确定", null)
            .setCancelable(true)
            .create();
    }

    /**
     * "去实名" opens RealNameAuthActivity with the given patient id and request code, so the caller
     * receives its RESULT_OK in its own onActivityResult.
     */
    public static Dialog newGotoRealNameDialog(Activity context, String patientid, int requestCode){
        return new AlertDialog.Builder(context)
            .setMessage("在线门诊可开处方\n就诊人需实名认证")
            .setNegativeButton("取消", null)
            .setPositiveButton("去实名", new GotoRealNameClickListener(context, patientid, requestCode))
            .setCancelable(true)
            .create();
    }

    /**
     * Holds the activity passed at construction and finishes it on any button it is attached to. A
     * null activity makes the click do nothing.
     */
    static class FinishClickListener implements DialogInterface.OnClickListener{
        private Activity activity;
        public FinishClickListener(Activity activity){
            this.activity = activity;
        }
        @Override public void onClick(DialogInterface dialog, int which) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    static class GotoRealNameClickListener implements DialogInterface.OnClickListener{
        private Activity context;
        private String patientid;
        private int requestCode;
        public GotoRealNameClickListener(Activity context, String patientid, int requestCode){
            this.context = context;
            this.patientid = patientid;
            this.requestCode = requestCode;
        }
        @Override public void onClick(DialogInterface dialog, int which) {
            if (context != null) {
                RealNameAuthActivity.startActivityById(context, patientid, requestCode);
            }
        }
    }
}
