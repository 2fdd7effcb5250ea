/*
 * Empty Serializable type with no fields or methods of its own.
 */
package com.peldenia.pt.model;

import java.io.Serializable;

public class BaseHealthInfoModel implements Serializable{
}
