/*
 * The PRIVATE and PUBLIC schemas are format strings that wrap an image path into a full URL.
 */
package com.norrivia.android.library.fresco;

public enum BucketType {
    NONE(""),
    PRIVATE("https://oss/%s"),
    PUBLIC("http://oss/%s");

    private final String mSchema;

    BucketType(String schema) {
        mSchema = schema;
    }

    public String getSchema() {
        return mSchema;
    }

}
