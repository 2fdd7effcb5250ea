/*
 * String helpers for display that shorten counts, mask phone and ID numbers and strip spaces.
 */
package com.peldenia.pt.new_virus.utils;

import android.text.TextUtils;

public class StrUtils {

    public static String getReadNum(int num){
        if (num<10000){
            return num+"";
        }else {
            // Integer division truncates, so 25999 becomes "2W"; counts below 10000, negatives
            // included, are printed unchanged.
            return num/10000+"W";
        }
    }

    public static String setPhoneStr(String str){
        if (TextUtils.isEmpty(str)){
            return "";
        }else {
            // Keeps the first three characters and the four at indices 7 to 10, so the input needs
            // at least 11 characters: "abcdefghijk" gives "abc****hijk".
            return str.substring(0, 3)+"****"+str.substring(7, 11);
        }
    }

    public static String setIdCardStr(String str){
        String cardStr="";
        if (str.length()>8){
            // This is the part between the first four and last four characters, and it gets one
            // star per character: "abcdefghij" gives "abcd**ghij".
            String preStr=str.substring(4,str.length()-4);
            String starStr="";
            for (int i=0;i<preStr.length();i++){
                starStr+="*";
            }
            if (TextUtils.isEmpty(str)){
                return "";
            }else {
                cardStr=str.substring(0, 4)+starStr+str.substring(str.length()-4);
            }

        }else {
            // Inputs of eight characters or fewer are returned unmasked.
            cardStr=str;
        }
        return cardStr;
    }

    public static String getkg(String str){
       // The regex " +" removes every run of spaces, but not tabs or other whitespace.
       return str.replaceAll(" +","");
    }

}
