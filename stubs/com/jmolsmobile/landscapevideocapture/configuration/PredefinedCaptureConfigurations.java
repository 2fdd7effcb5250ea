// Stand-in for LandscapeVideoCapture
// (com.jmolsmobile.landscapevideocapture.configuration.PredefinedCaptureConfigurations).
package com.jmolsmobile.landscapevideocapture.configuration;

public class PredefinedCaptureConfigurations {

    public enum CaptureResolution {
        RES_720P
    }

    public enum CaptureQuality {
        HIGH
    }
}
