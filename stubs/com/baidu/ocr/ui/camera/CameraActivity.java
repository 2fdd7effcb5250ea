// Stand-in for Baidu OCR's camera screen (com.baidu.ocr.ui.camera.CameraActivity): it takes no
// picture and closes at once, cancelled.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
