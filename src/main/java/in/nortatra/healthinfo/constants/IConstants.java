/*
 * Holds app-wide fixed values: string keys for yes/no, gender and wishlist state, a day-month-year
 * date pattern, image folder paths, numeric request codes and tab indices, and the texts used when
 * sharing the app or a product.
 */
package in.nortatra.healthinfo.constants;

public interface IConstants {

    String APP_NAME = "Lumina";

    /* Keys */
    String YES = "Yes";
    String NO = "No";
    String JOB = "Job";

    int REQUEST_CODE_FROM_GALLERY = 1;
    int REQUEST_CODE_CLICK_IMAGE = 2;

    String MALE = "Male";
    String FEMALE = "Female";

    String DATE_FORMAT = "dd-MM-yyyy";

    /**
     * The base folder ends with a slash and the two subfolder names have none at the start, so
     * plain concatenation gives paths such as /AS/Gallery/ or /AS/Temp/.
     */
    String IMAGE_FOLDER = "/AS/";
    String IMAGE_GALLERY_FOLDER="Gallery/";
    String IMAGE_TEMP_FOLDER="Temp/";

    int SPLASH_TIME = 4000;

    String USER_ANDROID_DEVICE = "1";

    /* Wishlist states */

    String NOT_IN_WISHLIST = "0";
    String WISHLISTED = "1";

    int HOME =0;
    int WALLET =1;
    int APPOINTMENT =2;
    int ABOUT_US =3;

    /* Messages */

    String SHARE_APP_TEXT = "Hey, let me recommend you this HealthInfoLine App available on play store! " +
            " Click on link below \n"+"https://tinyurl.com/yajgr8a5/ \n\n"+"Sign up and enter the referral code "+" ";
    String SHARE_APP_VIA = "Share App via";
    String SHARE_OFFER =" to earn Rs.5000 balance in your wallet." ;
    String SHARE_PRODUCT_TEXT = "Hey, let me recommend you this product available on HealthInfoLine application. \n\n" +
            "Click on the link below to view details\n" ;
}
