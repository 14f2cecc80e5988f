/*
 * Defines integer screen IDs and describes the dashboard menu as three parallel arrays: labels,
 * normal icons and white icons.
 */
package in.nortatra.healthinfo.constants;

import in.nortatra.healthinfo.R;

public interface IDashboard {

    /* Screen IDs */
    int SERVICE_TYPE =0;
    int WALLET =1;
    int PROFILE =2;
    int EVENT =3;
    int ABOUT_US =4;

    int APPOINTMENT =111;


    int SPLASH =101;
    int LOGIN =102;
    int REGISTRATION =104;
    int OTP = 105;
    int HOME = 207;
    int DASHBOARD = 201;
    int ENQUIRY = 202;
    int CONTACT_US = 203;

    int DASHBOARD_FROM_HOME_ICON =223;
    int REFER =224;



    /**
     * The three arrays hold five entries each at matching positions, and SERVICE_TYPE through
     * ABOUT_US (0 to 4) equal those positions; for example PROFILE is 2, which gives "Profile",
     * ic_profile and ic_profile_white. Adding a menu entry means changing all three arrays
     * together.
     */
    String[] DASHBOARD_MENU = {"Appointment",  "Wallet", "Profile", "Events", "About us"};

    Integer[] DASHBOARD_MENU_ICONS = {R.drawable.ic_appointment, R.drawable.ic_wallet, R.drawable.ic_profile,
            R.drawable.ic_event, R.drawable.ic_about_us};

    Integer[] DASHBOARD_MENU_ICONS_WHITE = {R.drawable.ic_appointment_white, R.drawable.ic_wallet_white, R.drawable.ic_profile_white,
            R.drawable.ic_event_white, R.drawable.ic_about_us_white};
}
