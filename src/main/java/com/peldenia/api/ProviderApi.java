/*
 * Generic supplier contract: one method that returns a value of type T.
 */
package com.peldenia.api;

public interface ProviderApi<T> {

    T get();
}
