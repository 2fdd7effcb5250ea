/*
 * Holds a URL with its start and end offsets as package-private fields.
 */
package com.peldenia.utils;

class LinkSpec {
	String url;
	int start;
	int end;
}
