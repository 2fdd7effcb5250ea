/*
 * Declares an empty adapter class with no fields, methods or supertype.
 */
package com.peldenia.pt.ui.search.adapter;

public class SearchResultDoctorListAdapter {
}
