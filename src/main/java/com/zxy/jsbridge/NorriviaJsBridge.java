/*
 * Marker annotation retained at runtime so reflection can detect annotated elements.
 */
package com.zxy.jsbridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NorriviaJsBridge {
}
