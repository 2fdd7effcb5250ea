// Stand-in for zBarLibary (bertsir), cn.bertsir.zbar.QrManager. There is no camera scanner: a scan
// answers with the content that a test gave through setScanContentForTest, and with nothing when
// no content was given.
package cn.bertsir.zbar;

import android.app.Activity;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrManager {

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    private static final QrManager sInstance = new QrManager();
    private static String sScanContent;

    public static QrManager getInstance() {
        return sInstance;
    }

    public static void setScanContentForTest(String content) {
        sScanContent = content;
    }

    public QrManager init(QrConfig config) {
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        String content = sScanContent;
        if (content != null) {
            sScanContent = null;
            // The callback runs at once on the calling thread, with no scan screen, and each given
            // content answers only one scan.
            callback.onScanSuccess(new ScanResult(content));
        }
    }
}
