/*
 * Coordinate-type names and a set of weights shared by location code.
 */
package dt.peldenia.com.basemodule.service;

public class Utils {

	
	public static final String CoorType_BD09LL = "bd09ll";
	
	public static final String CoorType_BD09MC = "bd09";
	
	public static final String CoorType_GCJ02 = "gcj02";
	
	
	/**
	 * Public and not final, so any caller can change these weights for all users.
	 */
	public static float[] EARTH_WEIGHT = {0.1f,0.2f,0.4f,0.6f,0.8f}; // 推算计算权重
	
}
