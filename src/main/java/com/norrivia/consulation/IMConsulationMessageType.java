/*
 * Defines string message type codes, each formed by joining two two-digit parts, so MSG_TYPE_50_30
 * holds "5030".
 */
package com.norrivia.consulation;

public class IMConsulationMessageType {

	/**
	 * Because concat is a method call, these fields are not compile-time constants: they are set
	 * when the class loads, are not inlined into other classes, and cannot serve as switch case
	 * labels.
	 */
	public static final String MSG_TYPE_10_80 = "10".concat("80");

	public static final String MSG_TYPE_10_81= "10".concat("81");

	public static final String MSG_TYPE_11_81 = "11".concat("81");

	public static final String MSG_TYPE_11_82 = "11".concat("82");

	public static final String MSG_TYPE_11_83 = "11".concat("83");

	public static final String MSG_TYPE_20_70 = "20".concat("70");
	public static final String MSG_TYPE_20_71 = "20".concat("71");
	public static final String MSG_TYPE_20_72 = "20".concat("72");

	public static final String MSG_TYPE_20_74 = "20".concat("74");
	public static final String MSG_TYPE_20_75 = "20".concat("75");
	public static final String MSG_TYPE_20_76 = "20".concat("76");

	public static final String MSG_TYPE_50_30= "50".concat("30");
	public static final String MSG_TYPE_50_31= "50".concat("31");
	public static final String MSG_TYPE_50_32= "50".concat("32");
	public static final String MSG_TYPE_50_33= "50".concat("33");
	public static final String MSG_TYPE_50_34= "50".concat("34");
	public static final String MSG_TYPE_50_35= "50".concat("35");
	public static final String MSG_TYPE_50_36= "50".concat("36");
	public static final String MSG_TYPE_50_37= "50".concat("37");
	public static final String MSG_TYPE_50_38= "50".concat("38");
}
