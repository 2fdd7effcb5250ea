/*
 * Holds one process-wide Delegate that supplies the user id; setDelegate must run before
 * getDelegate, which fails its precondition check while none is set.
 */
package dt.peldenia.com.basemodule.app;

import com.peldenia.utils.Preconditions;

public class BaseDelegate {
    private static Delegate delegate;

    public interface Delegate{
         String getUserId();
    }

    public static Delegate getDelegate() {
        Preconditions.checkNotNull(delegate,"plase set BaseDelegate in Application");
        return delegate;
    }

    public static void setDelegate(Delegate delegate) {
        BaseDelegate.delegate = delegate;
    }
}
