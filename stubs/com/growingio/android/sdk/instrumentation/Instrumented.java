// Stand-in for GrowingIO's auto-track SDK (com.growingio.android:vds-android-agent, not served by
// any registry): the marker its build plugin put on every method it wove a tracking call into.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
