/*
 * A singleton that caches lo and la strings in memory and persists them in preferences, along with
 * a flag recording that permissions were requested. A getter reloads from preferences only while
 * its cached copy is null or empty. Setters write to preferences first and then update the cache.
 */
package dt.peldenia.com.basemodule.manager;

import android.content.Context;
import android.text.TextUtils;

import dt.peldenia.com.basemodule.util.PrefUtils;

public class LocationManger implements ILocation {

    private static final String LOCATION_MANGER_LO = "LOCATION_MANGER_LO";
    private static final String LOCATION_MANGER_LA = "LOCATION_MANGER_LA";
    private static final String LOCATION_MANGER_ISAPPLY = "LOCATION_MANGER_ISAPPLY";

    private static LocationManger instance;
    private String lo;
    private String la;
    private Context mContext;

    /**
     * The first Context passed is kept for the life of the singleton, and Contexts passed on later
     * calls are ignored.
     */
    public static synchronized LocationManger getInstance(Context mContext) {
        if (null == instance) {
            synchronized (LocationManger.class) {
                if (null == instance) {
                    instance = new LocationManger(mContext);
                }
            }
        }
        return instance;
    }

    public LocationManger(Context mContext) {
        this.mContext = mContext;
        // The check runs after the assignment, but it still stops construction whenever the
        // Context is null.
        if (mContext == null) {
            throw new NullPointerException("Context not NULL");
        }
    }

    @Override
    public String getLo() {
        // An empty value is re-read from preferences on every call, because an empty cache never
        // counts as loaded.
        if (TextUtils.isEmpty(lo)) {
            lo = PrefUtils.getString(mContext, LOCATION_MANGER_LO, "");
        }
        return lo;
    }

    @Override
    public void setLo(String lo) {
        PrefUtils.putString(mContext, LOCATION_MANGER_LO, lo);
        this.lo = lo;
    }

    @Override
    public String getLa() {
        if (TextUtils.isEmpty(la)) {
            la = PrefUtils.getString(mContext, LOCATION_MANGER_LA, "");
        }
        return la;
    }

    @Override
    public void setLa(String la) {
        PrefUtils.putString(mContext, LOCATION_MANGER_LA, la);
        this.la = la;
    }

    @Override
    public boolean isRequestPermissions() {
        return PrefUtils.getBoolean(mContext,LOCATION_MANGER_ISAPPLY, false);
    }

    @Override
    public void setRequestPermissions(){
        // Only ever sets the flag to true; nothing in this class clears it.
        PrefUtils.putBoolean(mContext,LOCATION_MANGER_ISAPPLY, true);
    }
}
