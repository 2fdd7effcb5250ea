package dt.peldenia.com.basemodule.entity;

/**
 * 用户登录凭证：token 与手机号（未登录时均为 "1"）
 */
public class UserToken {

	private String token;
	private String phone;

	/**
	 * Neither argument is checked; a null token or phone is stored as given.
	 */
	public UserToken(String token, String phone) {
		this.token = token;
		this.phone = phone;
	}

	public String getToken() {
		return token;
	}

	public String getPhone() {
		return phone;
	}
}
