// Stand-in for LandscapeVideoCapture
// (com.jmolsmobile.landscapevideocapture.configuration.CaptureConfiguration): the settings of one
// recording, handed to VideoCaptureActivity as an intent extra.
package com.jmolsmobile.landscapevideocapture.configuration;

import java.io.Serializable;

public class CaptureConfiguration implements Serializable {

    private final PredefinedCaptureConfigurations.CaptureResolution resolution;
    private final PredefinedCaptureConfigurations.CaptureQuality quality;
    private final int maxDurationMs;
    private final int maxFileSizeBytes;
    private final boolean showTimer;

    public CaptureConfiguration(PredefinedCaptureConfigurations.CaptureResolution resolution,
                                PredefinedCaptureConfigurations.CaptureQuality quality,
                                int maxDurationMs, int maxFileSizeBytes, boolean showTimer) {
        this.resolution = resolution;
        this.quality = quality;
        this.maxDurationMs = maxDurationMs;
        this.maxFileSizeBytes = maxFileSizeBytes;
        this.showTimer = showTimer;
    }
}
