/*
 * Shows the Bugly Beta upgrade info (version name, file size and one row per new-feature line) and
 * controls the download through Beta with a start button and a cancel button. onCreate fills the
 * views from Beta.getUpgradeInfo(). updateBtn relabels the start button from a DownloadTask
 * status, both at startup and from the download listener's callbacks. The listener is registered
 * in onCreate and removed in onDestroy.
 */
package com.peldenia.pt.ui.upgrade;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.utils.CacheUtils;
import com.peldenia.pt.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

/**
 * APP升级UI
 */
public class UpgradeActivity extends Activity {

    private TextView mVersion;
    private TextView mSize;
    private LinearLayout mContent;
    private Button mCancel;
    private Button mStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_upgrade);

        mVersion = (TextView) findViewById(R.id.version);
        mSize = (TextView) findViewById(R.id.size);
        mContent = (LinearLayout) findViewById(R.id.content);
        mCancel = (Button) findViewById(R.id.cancel);
        mStart = (Button) findViewById(R.id.start);

        // Labels the start button from the existing task, so a download already in progress shows
        // its state before any tap.
        updateBtn(Beta.getStrategyTask());

        // Appends to the text set in the layout, which acts as the field's label.
        mVersion.setText(mVersion.getText().toString() + Beta.getUpgradeInfo().versionName);
        mSize.setText(mSize.getText().toString() + CacheUtils.getFormatSize(Beta.getUpgradeInfo().fileSize));
        setContentInfos(Beta.getUpgradeInfo().newFeature);

        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When the task returned by startDownload reports status 2, the activity finishes;
                // for any other status it stays open with the relabeled button.
                DownloadTask task = Beta.startDownload();
                updateBtn(task);
                if(task.getStatus() == 2){
                    finish();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Cancels the download through Beta and then closes the screen.
                Beta.cancelDownload();
                finish();
            }
        });

        // Each callback relabels the start button from the task it receives.
        Beta.registerDownloadListener(new DownloadListener() {

            @Override
            public void onReceive(DownloadTask task) {
                updateBtn(task);
            }

            @Override
            public void onCompleted(DownloadTask task) {
                updateBtn(task);
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                updateBtn(task);
            }
        });
    }

    private void setContentInfos(String newFeature){
        // One row is added per line of the text; an empty string splits into one empty entry,
        // which gives a single blank row.
        String[] infos = newFeature.split("\n");
        for(String info : infos){
            View view = LayoutInflater.from(this).inflate(R.layout.item_context_update, mContent, false);
            ((TextView)view.findViewById(R.id.tv_upgrade_content)).setText(info);
            mContent.addView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate, so callbacks stop relabeling the buttons of
        // a destroyed activity.
        Beta.unregisterDownloadListener();
    }

    /**
     * Maps a task status to the start button's label: statuses 0, 4 and 5 share one label, 1, 2
     * and 3 each have their own, and any other status leaves the text unchanged.
     */
    public void updateBtn(DownloadTask task) {
        switch (task.getStatus()) {
            case 0:
            case 4:
            case 5:
                mStart.setText("立即更新");
                break;
            case 1:
                mStart.setText("安装");
                break;
            case 2:
                mStart.setText("暂停");
                break;
            case 3:
                mStart.setText("继续下载");
                break;
        }
    }

}
