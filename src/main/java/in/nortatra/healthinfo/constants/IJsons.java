/*
 * Lists the key strings used with the web service: two uppercase response envelope keys, then
 * lowercase keys for user profile, appointment, wallet and event fields, plus a separate database
 * name and version. The values must match the server's keys character for character, whatever the
 * Java names suggest.
 */
package in.nortatra.healthinfo.constants;

public interface IJsons {
    /* static keys which are used in web service */
    String RESPONSE_MESSAGE = "RESPONSE_MSG";
    String RESPONSE_STATUS = "RESPONSE_STATUS";

    /* User data keys */
    String USER_ID = "user_id";
    /**
     * Constants such as FIRST_NAME also exist in IDatabase, where they hold uppercase column
     * names, so the two interfaces cannot be swapped for each other.
     */
    String FIRST_NAME = "first_name";
    String LAST_NAME = "last_name";
    String PASSWORD = "user_pwd";
    /**
     * Some Java names differ from their keys: CITY holds user_location and POLICY_NAME holds
     * company_name, while COMPANY_NAME holds job_company_name.
     */
    String CITY = "user_location";
    String DOB = "user_bod";
    String GENDER = "user_gender";
    String EMAIL_ID = "user_emailid";
    String MOBILE_NUMBER = "user_phone";
    String TPA = "tpa";
    String POLICY_NAME = "company_name";
    String POLICY_TYPE = "policy_type";
    String DISEASES = "existing_disease";
    String MEDICLAIM = "medical_policy";
    String REFERRAL_CODE = "refferal_code";
    String UNIQUE_REFERRAL_CODE = "unique_refferal_code";
    String APPOINTMENT_MESSAGE = "app_message";
    String APPOINTMENT_WITH = "app_with";
    String APPOINTMENT_DATE = "app_date";
    String APPOINTMENT_TIME = "app_time";
    String PROFESSION = "profession";
    String COMPANY_NAME = "job_company_name";
    String JOB_MEDICLAIM = "job_mediclaim";
    String POLICY_SUM = "sum_assured";
    String WALLET_BALANCE = "wallet_balance";
    String EVENT_ARRAY = "ALL_EVENTS";
    String EVENT_ID = "event_id";
    String EVENT_NAME = "event_name";
    String EVENT_DESCRPTION = "event_description";
    String EVENT_IMAGE = "event_image";
    String EVENT_DATE = "event_date";



    /* Data Base */
    String DATABASE_NAME = "healthOnline";
    int DATABASE_VERSION = 1;
}
