/*
 * Read-only holder of a single url string.
 */
package com.peldenia.pt.entities.userspace;

public class CashUrlEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
