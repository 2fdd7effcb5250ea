/*
 * Declares an empty public class with no fields or methods.
 */
package com.norrivia.consulation;

public class xx {
}
