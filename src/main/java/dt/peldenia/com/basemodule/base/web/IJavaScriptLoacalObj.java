/*
 * Declares one method that page JavaScript can call to pass in a description.
 */
package dt.peldenia.com.basemodule.base.web;

import android.webkit.JavascriptInterface;

public interface IJavaScriptLoacalObj {
    @JavascriptInterface
    void setDescription(String description);
}
