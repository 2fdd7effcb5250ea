// Stand-in for LandscapeVideoCapture (com.jmolsmobile.landscapevideocapture.VideoCaptureActivity):
// it has no recorder, so it records nothing and closes at once, cancelled.
package com.jmolsmobile.landscapevideocapture;

import android.app.Activity;
import android.os.Bundle;

public class VideoCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
