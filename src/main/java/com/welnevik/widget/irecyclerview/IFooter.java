/*
 * Lets the load-more Status of a footer be read and replaced.
 */
package com.welnevik.widget.irecyclerview;

public interface IFooter {
    Status getLoadMoreStatus();

    void setLoadMoreStatus(Status status);
}
