/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.peldenia.pt.entities.search.categroy;

public class SearchConsulationEntity {
}
