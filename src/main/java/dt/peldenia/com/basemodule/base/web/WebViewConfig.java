/*
 * Carries the settings for opening a web page (URL, title, cache mode, share and progress-bar
 * flags, and a target component) and passes them between components as a Parcelable. Each setter
 * returns the same instance, so a config can be built in one chained expression. The parcel is
 * written and read field by field in one fixed order, so writeToParcel and the Parcel constructor
 * must always change together.
 */
package dt.peldenia.com.basemodule.base.web;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WebViewConfig implements Parcelable {
    private String url = "";
    private String title = "";
    /**
     * Starts at -1 until setCacheMode is called; the annotation has source retention only, so it
     * adds no runtime check on the value.
     */
    private @CacheMode int cacheMode = -1;
    private boolean needShare = true;
    private boolean needProgressBar = false;
    private ComponentName target;

    public WebViewConfig() {

    }

    public WebViewConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebViewConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebViewConfig setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public WebViewConfig setNeedShare(boolean needShare) {
        this.needShare = needShare;
        return this;
    }

    public WebViewConfig setNeedProgressBar(boolean needProgressBar) {
        this.needProgressBar = needProgressBar;
        return this;
    }

    public WebViewConfig setTarget(ComponentName target) {
        this.target = target;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public boolean isNeedShare() {
        return needShare;
    }

    public boolean isNeedProgressBar() {
        return needProgressBar;
    }

    public ComponentName getTarget() {
        return target;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CacheMode {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeInt(this.cacheMode);
        // Each boolean takes one byte, 1 for true and 0 for false; on reading, any nonzero byte
        // counts as true.
        dest.writeByte(this.needShare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needProgressBar ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.target, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reading one out of order would
     * shift every later value.
     */
    protected WebViewConfig(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        this.cacheMode = in.readInt();
        this.needShare = in.readByte() != 0;
        this.needProgressBar = in.readByte() != 0;
        // The target is rebuilt with ComponentName's class loader and comes back null if it was
        // null when written.
        this.target = in.readParcelable(ComponentName.class.getClassLoader());
    }

    public static final Creator<WebViewConfig> CREATOR = new Creator<WebViewConfig>() {
        @Override
        public WebViewConfig createFromParcel(Parcel source) {
            return new WebViewConfig(source);
        }

        @Override
        public WebViewConfig[] newArray(int size) {
            return new WebViewConfig[size];
        }
    };
}
