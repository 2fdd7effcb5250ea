package dt.peldenia.com.basemodule.entity.location;

/**
 * 定位结果
 */
public class LLYLocation {

	/**
	 * Only city has a getter here; the other fields can be set but not read back through this
	 * class.
	 */
	private int locType;
	private String description;
	/**
	 * Latitude and longitude stay 0.0 until set, so an unset position reads as 0,0.
	 */
	private double latitude;
	private double longitude;
	private String city;
	private String cityCode;
	private String country;
	private String countryCode;
	private String address;
	private String street;
	private String streetNumber;

	public String getCity() {
		return city;
	}

	/**
	 * Every setter returns this, so a location can be filled in one chained expression.
	 */
	public LLYLocation setLocType(int locType) {
		this.locType = locType;
		return this;
	}

	public LLYLocation setDescription(String description) {
		this.description = description;
		return this;
	}

	public LLYLocation setLatitude(double latitude) {
		this.latitude = latitude;
		return this;
	}

	public LLYLocation setLongitude(double longitude) {
		this.longitude = longitude;
		return this;
	}

	public LLYLocation setCity(String city) {
		this.city = city;
		return this;
	}

	public LLYLocation setCityCode(String cityCode) {
		this.cityCode = cityCode;
		return this;
	}

	public LLYLocation setCountry(String country) {
		this.country = country;
		return this;
	}

	public LLYLocation setCountryCode(String countryCode) {
		this.countryCode = countryCode;
		return this;
	}

	public LLYLocation setAddress(String address) {
		this.address = address;
		return this;
	}

	public LLYLocation setStreet(String street) {
		this.street = street;
		return this;
	}

	public LLYLocation setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
		return this;
	}
}
