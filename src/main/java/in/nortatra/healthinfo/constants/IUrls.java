package in.nortatra.healthinfo.constants;

public interface IUrls {

    /* String Base Urls: the system property healthinfo.base_url points the app at another server */
    String BASE_URL = System.getProperty("healthinfo.base_url", "http://www.backend.example/healthinfoline/");

    /* Web service endpoints */
    String USER_LOGIN = BASE_URL + "hil_user_login.php?";
    String USER_REGISTRATION = BASE_URL + "hil_user_regisration.php?";
    String USER_PROFILE = BASE_URL + "hil_get_user_profile.php?";
    String EDIT_PROFILE = BASE_URL + "hil_edit_user_profile.php";
    String APPOINTMENT = BASE_URL + "hil_user_appointment.php?";
    String EVENT = BASE_URL + "hil_event_list.php";
    String BALANCE = BASE_URL + "hil_check_user_wallet_balance.php?";

}
