/*
 * Declares instance methods for adding a signature and for verifying one; neither reads nor writes
 * any fields.
 */
package com.peldenia.pt.utils;

/*
 * 验签
 */

public class SignUtil {
	
	//签名
	public String signatureAdd(){
		String sign = "";
		
		return sign;
	}
	
	//验签
	public boolean signatureVerification(String sign,String resptime){
		boolean flag = true;
		
		return flag;
	}
}
