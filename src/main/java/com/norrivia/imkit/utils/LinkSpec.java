/*
 * Package-private plain holder of a url string with start and end int positions.
 */
package com.norrivia.imkit.utils;

class LinkSpec {
    String url;
    int start;
    int end;
}
