/*
 * Declares an empty entity class with no fields or methods.
 */
package com.peldenia.pt.entities;

public class PhoneCallRecordItem {
}
