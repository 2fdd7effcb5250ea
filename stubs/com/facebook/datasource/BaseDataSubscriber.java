// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// a DataSubscriber whose subclass handles the result and the failure.
package com.facebook.datasource;

public abstract class BaseDataSubscriber<T> implements DataSubscriber<T> {

    @Override
    public void onNewResult(DataSource<T> dataSource) {
        onNewResultImpl(dataSource);
    }

    @Override
    public void onFailure(DataSource<T> dataSource) {
        onFailureImpl(dataSource);
    }

    protected abstract void onNewResultImpl(DataSource<T> dataSource);

    protected abstract void onFailureImpl(DataSource<T> dataSource);
}
