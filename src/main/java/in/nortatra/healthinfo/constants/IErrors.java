/*
 * Collects the fixed error and validation message strings for network, input, sharing, map,
 * download and location failures. ERROR_FETCHING_LOCATION contains a newline, so it takes two
 * lines when displayed.
 */
package in.nortatra.healthinfo.constants;

public interface IErrors {

	String ERROR_OCCURRED = "Some error occurred";
	String CHECK_INTERNET_CONNECTION = "Check Internet Connection";
	String ENTER_MOBILE_NUMBER = "We want your number";
	String ENTER_VALID_MOBILE_NUMBER = "Invalid mobile number";
	String ENTER_YOUR_NAME = "We required your name";
	String WHATSAPP_ERROR = "Whatsapp not installed! Please install it first.";
	String GOOGLE_MAPS_ERROR = "Some error occurred in creating map";
	String DOWNLOAD_ERROR = "Unable to download file";
	String INVALID_EMAIL = "Invalid Email!";
	String INVALID_MOBILE_NUMBER = "Invalid Mobile Number!";
	String PASSWORD_NOT_MATCHING = "Passwords do not match!";
	String ERROR_BLANK = "Cannot be Blank..!";
	String ERROR_FETCHING_LOCATION = "Error occurred while fetching your location,\n" +
			"Please try again or check connection..!";

}
