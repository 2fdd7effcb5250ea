// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// is told when a DataSource has its result or has failed.
package com.facebook.datasource;

public interface DataSubscriber<T> {

    void onNewResult(DataSource<T> dataSource);

    void onFailure(DataSource<T> dataSource);
}
