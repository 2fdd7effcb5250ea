/*
 * Names the message type codes of the IM protocol as strings. The two-character family codes (10,
 * 11, 20, 40, 50, 51, 70) are literals. Each subtype is its family code followed by a two-digit
 * suffix, so every subtype is four characters long and its first two characters give its family.
 * MSG_TYPE_1023 is the only four-character literal.
 */
package com.torbevio.im.common;

public final class IMMessageType {
    /**
     * Family codes are literal constant expressions, so they can serve as switch case labels and
     * are inlined wherever they are referenced.
     */
    public final static String MSG_TYPE_40 = "40";
    public final static String MSG_TYPE_50 = "50";
    public final static String MSG_TYPE_51 = "51";
    public final static String MSG_TYPE_70 = "70";
    public final static String MSG_TYPE_20 = "20";
    public final static String MSG_TYPE_10 = "10";
    public final static String MSG_TYPE_11 = "11";
    /**
     * Same text as MSG_TYPE_10_23, since "10" followed by "23" gives "1023"; an equals check
     * cannot tell these two names apart.
     */
    public final static String MSG_TYPE_1023 = "1023";

    /**
     * Built with concat during class initialisation, so these are not compile-time constants: they
     * cannot be case labels in a switch over strings, and matching must use equals rather than ==.
     * For example, "20".concat("01") yields "2001".
     */
    public final static String MSG_TYPE_20_01 = MSG_TYPE_20.concat("01");
    public final static String MSG_TYPE_20_02 = MSG_TYPE_20.concat("02");
    public final static String MSG_TYPE_20_03 = MSG_TYPE_20.concat("03");
    public final static String MSG_TYPE_20_04 = MSG_TYPE_20.concat("04");
    public final static String MSG_TYPE_20_05 = MSG_TYPE_20.concat("05");
    public final static String MSG_TYPE_20_07 = MSG_TYPE_20.concat("07");
    public final static String MSG_TYPE_20_09 = MSG_TYPE_20.concat("09");
    public final static String MSG_TYPE_20_10 = MSG_TYPE_20.concat("10");
    public final static String MSG_TYPE_20_11 = MSG_TYPE_20.concat("11");
    public final static String MSG_TYPE_20_15 = MSG_TYPE_20.concat("15");
    public final static String MSG_TYPE_20_19 = MSG_TYPE_20.concat("19");
    public final static String MSG_TYPE_20_21 = MSG_TYPE_20.concat("21");
    public final static String MSG_TYPE_20_22 = MSG_TYPE_20.concat("22");
    public final static String MSG_TYPE_20_23 = MSG_TYPE_20.concat("23");
    public final static String MSG_TYPE_20_24 = MSG_TYPE_20.concat("24");
    public final static String MSG_TYPE_20_25 = MSG_TYPE_20.concat("25");
    public final static String MSG_TYPE_20_26 = MSG_TYPE_20.concat("26");
    public final static String MSG_TYPE_20_30 = MSG_TYPE_20.concat("30");
    public final static String MSG_TYPE_20_31 = MSG_TYPE_20.concat("31");
    public final static String MSG_TYPE_20_32 = MSG_TYPE_20.concat("32");
    public final static String MSG_TYPE_20_33 = MSG_TYPE_20.concat("33");
    public final static String MSG_TYPE_20_50 = MSG_TYPE_20.concat("50");
    public final static String MSG_TYPE_20_60 = MSG_TYPE_20.concat("60");

    /**
     * Declared apart from the ascending run above; "2090", "2081" and "2082" still follow the same
     * family-plus-suffix rule.
     */
    public final static String MSG_TYPE_20_90 = MSG_TYPE_20.concat("90");
    public final static String MSG_TYPE_20_81 = MSG_TYPE_20.concat("81");
    public final static String MSG_TYPE_20_82 = MSG_TYPE_20.concat("82");


    /**
     * The 10 family has no 01 or 02 subtype here; its first code is "1003".
     */
    public final static String MSG_TYPE_10_03 = MSG_TYPE_10.concat("03");
    public final static String MSG_TYPE_10_04 = MSG_TYPE_10.concat("04");
    public final static String MSG_TYPE_10_05 = MSG_TYPE_10.concat("05");
    public final static String MSG_TYPE_10_06 = MSG_TYPE_10.concat("06");
    public final static String MSG_TYPE_10_08 = MSG_TYPE_10.concat("08");
    public final static String MSG_TYPE_10_10 = MSG_TYPE_10.concat("10");
    public final static String MSG_TYPE_10_11 = MSG_TYPE_10.concat("11");
    public final static String MSG_TYPE_10_13 = MSG_TYPE_10.concat("13");
    public final static String MSG_TYPE_10_14 = MSG_TYPE_10.concat("14");
    public final static String MSG_TYPE_10_15 = MSG_TYPE_10.concat("15");
    public final static String MSG_TYPE_10_17 = MSG_TYPE_10.concat("17");
    public final static String MSG_TYPE_10_18 = MSG_TYPE_10.concat("18");
    public final static String MSG_TYPE_10_22 = MSG_TYPE_10.concat("22");
    public final static String MSG_TYPE_10_23 = MSG_TYPE_10.concat("23");
    public final static String MSG_TYPE_10_50 = MSG_TYPE_10.concat("50");
    public final static String MSG_TYPE_10_51 = MSG_TYPE_10.concat("51");
    public final static String MSG_TYPE_10_52 = MSG_TYPE_10.concat("52");
    public final static String MSG_TYPE_10_53 = MSG_TYPE_10.concat("53");
    public final static String MSG_TYPE_10_54 = MSG_TYPE_10.concat("54");
    /**
     * Declaration order is not numeric in this run (66 before 60, 75 before 70, 74 after 79); each
     * value depends only on its own suffix.
     */
    public final static String MSG_TYPE_10_66 = MSG_TYPE_10.concat("66");
    public final static String MSG_TYPE_10_60 = MSG_TYPE_10.concat("60");
    public final static String MSG_TYPE_10_61 = MSG_TYPE_10.concat("61");
    public final static String MSG_TYPE_10_63 = MSG_TYPE_10.concat("63");
    public final static String MSG_TYPE_10_75 = MSG_TYPE_10.concat("75");
    public final static String MSG_TYPE_10_70 = MSG_TYPE_10.concat("70");
    public final static String MSG_TYPE_10_77 = MSG_TYPE_10.concat("77");
    public final static String MSG_TYPE_10_78 = MSG_TYPE_10.concat("78");
    public final static String MSG_TYPE_10_79 = MSG_TYPE_10.concat("79");
    public final static String MSG_TYPE_10_74 = MSG_TYPE_10.concat("74");
    public final static String MSG_TYPE_10_81 = MSG_TYPE_10.concat("81");
    public final static String MSG_TYPE_10_82 = MSG_TYPE_10.concat("82");
    public final static String MSG_TYPE_10_90 = MSG_TYPE_10.concat("90");

    /**
     * The 11 family has four subtypes, "1101" to "1104". They share their first character with the
     * 10 family, so a prefix test needs both characters.
     */
    public final static String MSG_TYPE_11_01 = MSG_TYPE_11.concat("01");
    public final static String MSG_TYPE_11_02 = MSG_TYPE_11.concat("02");
    public final static String MSG_TYPE_11_03 = MSG_TYPE_11.concat("03");
    public final static String MSG_TYPE_11_04 = MSG_TYPE_11.concat("04");


    public final static String MSG_TYPE_40_01 = MSG_TYPE_40.concat("01");
    public final static String MSG_TYPE_40_02 = MSG_TYPE_40.concat("02");
    public final static String MSG_TYPE_40_03 = MSG_TYPE_40.concat("03");
    public final static String MSG_TYPE_40_05 = MSG_TYPE_40.concat("05");
    public final static String MSG_TYPE_40_06 = MSG_TYPE_40.concat("06");
    public final static String MSG_TYPE_40_07 = MSG_TYPE_40.concat("07");
    /**
     * Suffix 99 appears in the 40, 50 and 70 families ("4099", "5099", "7099"), so the suffix
     * alone does not identify a type without its family.
     */
    public final static String MSG_TYPE_40_99 = MSG_TYPE_40.concat("99");
    //创建群
    public final static String MSG_TYPE_40_10 = MSG_TYPE_40.concat("10");
    //添加人
    public final static String MSG_TYPE_40_20 = MSG_TYPE_40.concat("20");
    //删除人
    public final static String MSG_TYPE_40_11 = MSG_TYPE_40.concat("11");


    /**
     * The 50 family reuses the 40 family's first seven suffixes (01, 02, 03, 05, 06, 07, 99),
     * giving "5001" through "5099".
     */
    public final static String MSG_TYPE_50_01 = MSG_TYPE_50.concat("01");
    public final static String MSG_TYPE_50_02 = MSG_TYPE_50.concat("02");
    public final static String MSG_TYPE_50_03 = MSG_TYPE_50.concat("03");
    public final static String MSG_TYPE_50_05 = MSG_TYPE_50.concat("05");
    public final static String MSG_TYPE_50_06 = MSG_TYPE_50.concat("06");
    public final static String MSG_TYPE_50_07 = MSG_TYPE_50.concat("07");
    public final static String MSG_TYPE_50_99 = MSG_TYPE_50.concat("99");

    /**
     * A contiguous block of nine codes, "5030" to "5038".
     */
    public final static String MSG_TYPE_50_30 = MSG_TYPE_50.concat("30");
    public final static String MSG_TYPE_50_31 = MSG_TYPE_50.concat("31");
    public final static String MSG_TYPE_50_32 = MSG_TYPE_50.concat("32");
    public final static String MSG_TYPE_50_33 = MSG_TYPE_50.concat("33");
    public final static String MSG_TYPE_50_34 = MSG_TYPE_50.concat("34");
    public final static String MSG_TYPE_50_35 = MSG_TYPE_50.concat("35");
    public final static String MSG_TYPE_50_36 = MSG_TYPE_50.concat("36");
    public final static String MSG_TYPE_50_37 = MSG_TYPE_50.concat("37");
    public final static String MSG_TYPE_50_38 = MSG_TYPE_50.concat("38");


    /**
     * Family 51 has two groups: "5101" and "5102", then "5111" to "5113".
     */
    public final static String MSG_TYPE_51_01 = MSG_TYPE_51.concat("01");
    public final static String MSG_TYPE_51_02 = MSG_TYPE_51.concat("02");

    public final static String MSG_TYPE_51_11 = MSG_TYPE_51.concat("11");
    public final static String MSG_TYPE_51_12 = MSG_TYPE_51.concat("12");
    public final static String MSG_TYPE_51_13 = MSG_TYPE_51.concat("13");

    /**
     * Family 70 codes are "7001" to "7003", then "7011", "7012" and "7099".
     */
    public final static String MSG_TYPE_70_01 = MSG_TYPE_70.concat("01");
    public final static String MSG_TYPE_70_02 = MSG_TYPE_70.concat("02");
    public final static String MSG_TYPE_70_03 = MSG_TYPE_70.concat("03");


    public final static String MSG_TYPE_70_11 = MSG_TYPE_70.concat("11");

    public final static String MSG_TYPE_70_12 = MSG_TYPE_70.concat("12");

    public final static String MSG_TYPE_70_99 = MSG_TYPE_70.concat("99");


}
