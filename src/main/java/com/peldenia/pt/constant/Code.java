/*
 * Groups the result codes as constants: string codes from SUCCESS to FAIL_99999, plus two int
 * codes, FAIL_FOUR and FAIL_FIVE. Strings and ints are separate types, so each code must be
 * compared against a value of its own kind.
 */
package com.peldenia.pt.constant;

public class Code {

	public static final String SUCCESS = "000";
	public static final String FAIL_2001 = "2001";
	public static final String FAIL_2002 = "2002";
	
	public static final String FAIL_2003 = "2003";
	public static final String FAIL_10006 = "10006";
	public static final String FAIL_2004 = "2004";
	public static final String FAIL_10005 = "10005";
	public static final String FAIL_10004 = "10004";
	public static final String FAIL_10003 = "10003";
	public static final String FAIL_10002 = "10002";
	public static final String FAIL_10001 = "10001";
	
	public static final String FAIL_99999 = "99999";
	public static final int FAIL_FOUR=4;
	public static final int FAIL_FIVE=5;
}
