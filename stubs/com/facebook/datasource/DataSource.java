// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// the result of a fetch that is still running or has finished.
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {

    /** Tells the subscriber, through the executor, of the result or the failure, at once if finished. */
    void subscribe(DataSubscriber<T> subscriber, Executor executor);

    T getResult();

    boolean isFinished();

    /** Why the fetch failed; null while running or after a success. */
    Throwable getFailureCause();
}
