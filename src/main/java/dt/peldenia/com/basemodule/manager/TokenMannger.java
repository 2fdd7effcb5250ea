/*
 * Implements the ITokenMannger interface, serving token, phone, user type, channel code, cInfo and
 * the app version from a process-wide singleton. Each string is cached in a field and loaded from
 * preferences while the cache is empty, with "1" as the default for token, phone and user type.
 * Setters persist a value first and then cache it. cInfo is built from LocationManger's la and lo
 * and is rebuilt only by updateCInfo, so updateCInfo must be called after the location changes.
 */
package dt.peldenia.com.basemodule.manager;

import android.content.Context;
import android.text.TextUtils;

import com.norrivia.app.utils.AppUtils;
import com.norrivia.http.ITokenMannger;

import dt.peldenia.com.basemodule.util.PrefUtils;

public class TokenMannger implements ITokenMannger {
    private static final String TOKEN = "TOKEN";
    private static final String PHONE = "PHONE";
    private static final String USERTYPE = "USERTYPE";
    private static final String CHANNELCODE = "CHANNELCODE";


    private static TokenMannger instance;
    private String token;
    private String phone;
    private String userType;
    private String cInfo;
    private String channelCode;
    private Context mContext;

    /**
     * Keeps the first Context it is given; LLyTokenManager passes the application instance.
     */
    public static synchronized TokenMannger getInstance(Context mContext) {
        if (null == instance) {
            synchronized (TokenMannger.class) {
                if (null == instance) {
                    instance = new TokenMannger(mContext);
                }
            }
        }
        return instance;
    }

    public TokenMannger(Context mContext) {
        this.mContext = mContext;
        if (mContext == null) {
            throw new NullPointerException("Context not NULL");
        }
    }

    public void setToken(String token) {
        PrefUtils.putString(mContext, TOKEN, token);
        this.token = token;
    }

    public void setPhone(String phone) {
        PrefUtils.putString(mContext, PHONE, phone);
        this.phone = phone;
    }

    public void setUserType(String userType) {
        PrefUtils.putString(mContext, USERTYPE, userType);
        this.userType = userType;
    }

    public void setChannelCode(String ChannelCode) {
        PrefUtils.putString(mContext, CHANNELCODE, ChannelCode);
        this.channelCode = ChannelCode;
    }

    /**
     * Writes the placeholder "1" back, which matches the defaults the getters use when nothing is
     * stored.
     */
    public void reset() {
        setPhone("1");
        setToken("1");
    }

    @Override
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = PrefUtils.getString(mContext, TOKEN, "1");
        }
        return token;
    }

    @Override
    public String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            phone = PrefUtils.getString(mContext, PHONE, "1");
        }
        return phone;
    }

    @Override
    public String getUserType() {
        if (TextUtils.isEmpty(userType)) {
            userType = PrefUtils.getString(mContext, USERTYPE, "1");
        }
        return userType;
    }

    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public String getCInfo() {
        if (TextUtils.isEmpty(cInfo)) {
            // Computed from the current la and lo the first time it is needed; an empty result is
            // recomputed on the next call.
            cInfo = AppUtils.getCInfo(mContext, LocationManger.getInstance(mContext).getLa(), LocationManger.getInstance(mContext).getLo());
        }
        return cInfo;
    }

    @Override
    public String getChannelCode() {
        if (TextUtils.isEmpty(channelCode)) {
            // Unlike the other getters, this one uses the two-argument PrefUtils.getString, so no
            // "1" default is supplied here.
            channelCode = PrefUtils.getString(mContext, CHANNELCODE);
        }
        return channelCode;
    }

    @Override
    public String getVersionCode() {
        // Returns the version name rather than a numeric code, and reads it again on every call
        // instead of caching it.
        return AppUtils.getAppVersionName(mContext);
    }

    public void updateCInfo() {
        cInfo = AppUtils.getCInfo(mContext, LocationManger.getInstance(mContext).getLa(), LocationManger.getInstance(mContext).getLo());
    }
}
