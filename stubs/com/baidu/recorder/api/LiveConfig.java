// Stand-in for the Baidu LSS recorder (com.baidu.recorder.api.LiveConfig): the capture and encoding
// settings of a live session.
package com.baidu.recorder.api;

public class LiveConfig {

    int cameraId;
    int cameraOrientation;
    int videoWidth;
    int videoHeight;
    int videoFPS;
    int initVideoBitrate;
    int audioBitrate;
    int audioSampleRate;
    int gopLengthInSeconds;

    public static class Builder {
        private final LiveConfig mConfig = new LiveConfig();

        public Builder setCameraId(int cameraId) {
            mConfig.cameraId = cameraId;
            return this;
        }

        public Builder setCameraOrientation(int orientation) {
            mConfig.cameraOrientation = orientation;
            return this;
        }

        public Builder setVideoWidth(int width) {
            mConfig.videoWidth = width;
            return this;
        }

        public Builder setVideoHeight(int height) {
            mConfig.videoHeight = height;
            return this;
        }

        public Builder setVideoFPS(int fps) {
            mConfig.videoFPS = fps;
            return this;
        }

        public Builder setInitVideoBitrate(int bitrate) {
            mConfig.initVideoBitrate = bitrate;
            return this;
        }

        public Builder setAudioBitrate(int bitrate) {
            mConfig.audioBitrate = bitrate;
            return this;
        }

        public Builder setAudioSampleRate(int sampleRate) {
            mConfig.audioSampleRate = sampleRate;
            return this;
        }

        public Builder setGopLengthInSeconds(int seconds) {
            mConfig.gopLengthInSeconds = seconds;
            return this;
        }

        public LiveConfig build() {
            return mConfig;
        }
    }
}
