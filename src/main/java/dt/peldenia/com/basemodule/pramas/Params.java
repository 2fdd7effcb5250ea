/*
 * String keys that name the fields of a request or session, such as method, request time,
 * signature, version, token, phone and user type.
 */
package dt.peldenia.com.basemodule.pramas;

public class Params {

	/**
	 * Each key's value is spelled the same as its constant name.
	 */
	public static final String METHOD = "METHOD";
	public static final String RECDATA = "RECDATA";
	public static final String REQTIME = "REQTIME";
	public static final String SIGN = "SIGN";
	public static final String VERSION = "VERSION";
	public static final String TOKEN = "TOKEN";
	public static final String CTYPE = "CTYPE";
	public static final String PHONE = "PHONE";	
	public static final String USERTYPE = "USERTYPE";
}
