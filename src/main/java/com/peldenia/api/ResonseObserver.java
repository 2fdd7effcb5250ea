/*
 * Exposes the library's abstract ResonseObserver under this package without adding any members.
 */
package com.peldenia.api;

public abstract class ResonseObserver<T> extends com.norrivia.base.api.ResonseObserver<T> {
}
