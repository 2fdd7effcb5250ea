/*
 * Empty public class with no fields, constructors or methods declared.
 */
package com.peldenia.pt.entity;

public class bean {
}
