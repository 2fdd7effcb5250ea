package dt.peldenia.com.basemodule.entity;

/**
 * OSS 桶名接口（getbucketname）的返回数据
 */
public class BucketResponse {

	/**
	 * No getter or setter is declared, so only reflection can read or write this field.
	 */
	private String privateBucketName;
}
