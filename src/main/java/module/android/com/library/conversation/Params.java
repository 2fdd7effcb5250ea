/*
 * Holds the four values needed to log in and enter a room (app id, user id, account type and
 * signature) and carries them between Android components by implementing Parcelable. The fields
 * are set only by the public constructor or by reading a Parcel, and only getters are exposed, so
 * an instance does not change after it is built.
 */
package module.android.com.library.conversation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 进入房间参数
 */
public class Params implements Parcelable {

    /**
     * 腾讯云通讯服务 appId
     */
    private int appId;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 账号类型
     */
    private String accountType;

    /**
     * 用户签名
     */
    private String sign;

    public int getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getSign() {
        return sign;
    }

    public Params(int appId, String userId, String accountType, String sign) {
        this.appId = appId;
        this.userId = userId;
        this.accountType = accountType;
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "Params{" +
                "appId=" + appId +
                ", userId='" + userId + '\'' +
                ", accountType='" + accountType + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of appId, userId, accountType and sign must match the read order in the
        // Parcel constructor below, because a Parcel is read back by position and not by name.
        dest.writeInt(this.appId);
        dest.writeString(this.userId);
        dest.writeString(this.accountType);
        dest.writeString(this.sign);
    }

    protected Params(Parcel in) {
        this.appId = in.readInt();
        this.userId = in.readString();
        this.accountType = in.readString();
        this.sign = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild a Params from a Parcel and to allocate
     * Params arrays.
     */
    public static final Parcelable.Creator<Params> CREATOR = new Parcelable.Creator<Params>() {
        @Override
        public Params createFromParcel(Parcel source) {
            return new Params(source);
        }

        @Override
        public Params[] newArray(int size) {
            return new Params[size];
        }
    };
}
