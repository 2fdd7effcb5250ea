// Stand-in for the Tencent AV SDK (iLive era), com.tencent.av.sdk.AVRoomMulti: the room entry
// parameters and the listener types that the code names (none of the listeners' members is called).
package com.tencent.av.sdk;

public abstract class AVRoomMulti {

    public interface EventListener {
    }

    public interface RequestViewListCompleteCallback {
    }

    public static class EnterParam {
        int roomId;
        long auth;
        byte[] authBuffer;
        String avControlRole;
        boolean autoCreateRoom;
        boolean enableMic;
        boolean enableSpeaker;
        boolean degreeFixed;
        int audioCategory;
        int videoRecvMode;

        public static class Builder {
            private final EnterParam mParam = new EnterParam();

            public Builder(int roomId) {
                mParam.roomId = roomId;
            }

            public Builder auth(long auth, byte[] authBuffer) {
                mParam.auth = auth;
                mParam.authBuffer = authBuffer;
                return this;
            }

            public Builder avControlRole(String role) {
                mParam.avControlRole = role;
                return this;
            }

            public Builder autoCreateRoom(boolean autoCreate) {
                mParam.autoCreateRoom = autoCreate;
                return this;
            }

            public Builder isEnableMic(boolean enable) {
                mParam.enableMic = enable;
                return this;
            }

            public Builder isEnableSpeaker(boolean enable) {
                mParam.enableSpeaker = enable;
                return this;
            }

            public Builder audioCategory(int category) {
                mParam.audioCategory = category;
                return this;
            }

            public Builder videoRecvMode(int mode) {
                mParam.videoRecvMode = mode;
                return this;
            }

            public Builder isDegreeFixed(boolean fixed) {
                mParam.degreeFixed = fixed;
                return this;
            }

            public EnterParam build() {
                return mParam;
            }
        }
    }
}
