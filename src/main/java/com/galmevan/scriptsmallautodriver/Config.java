/*
 * Collects the driver app's server endpoints and the string keys shared with the server and with
 * local storage. Each endpoint is the doamin_name base joined to a script name, so changing the
 * base moves every endpoint at once. The other constants are form-parameter names, JSON field
 * names and preference names and keys, all plain strings with no behaviour.
 */
package com.galmevan.scriptsmallautodriver;

/**
 * Holds only static final String constants, with no state and no methods.
 */
public class Config {

    //JSON Array tags
    public static final String JSON_ARRAY = "result";

    //Links of the Webservices
    public static final String doamin_name = "https://taxi.example/demo/taxibooking_app/restapi/driver/";

    /**
     * Because these are concatenations of constant strings, the compiler folds each URL into a
     * single constant.
     */
    public static final String LOGIN_URL = doamin_name + "login.php";


    public static final String FORGOTPWD_URL = doamin_name + "forgotpassword.php";
    public static final String OTP_VERIFY_URL = doamin_name + "otp_confirmation.php";
    public static final String PASSWORDUPDATE_URL = doamin_name + "changepassword.php";

    public static final String REGISTER2_URL = doamin_name + "managelicence.php";
    public static final String HOME_URL = doamin_name + "home.php";

    public static final String MANAGE_VEHICLE_URL = doamin_name + "manage_profileedit.php";
    /**
     * The read and write sides of the vehicle data use two different scripts.
     */
    public static final String VIEW_VEHICAL_DETAILS_URL = doamin_name + "viewlicence.php";

    public static final String NEW_RIDES_URL = doamin_name + "newrides.php";

    public static final String RATECARD_URL = doamin_name + "rate_card.php";
    public static final String FAQ_URL = doamin_name + "faq.php";
    public static final String FAQ_RATE_URL = doamin_name + "faq_helpful.php";

    public static final String PAY_STATUS_URL = doamin_name + "viewpayment.php";
    public static final String PROFILE_URL = doamin_name + "viewprofile.php";
    public static final String EDITPROFILE_URL = doamin_name + "editprofile.php";
    public static final String EDITPHOTO_URL = doamin_name + "licence_edit.php";

    public static final String RIDE_ACCEPT_URL = doamin_name + "accept_ride.php";
    public static final String STATUS_UPDATE_URL = doamin_name + "availability.php";

    public static final String PICKUP_URL = doamin_name + "pickup_arriving.php";
    public static final String MY_RIDES_URL = doamin_name + "myrides.php";

    public static final String AMT_CAL_URL = doamin_name + "amount_calculation.php";

    public static final String USERREG_URL = doamin_name + "register.php";


    //Keys that will be used to send the request to php scripts
    public static final String KEY_EMAIL = "email";
    /**
     * KEY_PWD and UPWD both hold "pwd", and KEY_EMAIL and UMAIL both hold "email", so either
     * constant of a pair yields the same request key.
     */
    public static final String KEY_PWD = "pwd";

    public static final String UMAIL = "email";
    public static final String UPWD = "pwd";
    public static final String UPHONENO = "phone";
    public static final String NAME = "name";
    public static final String YEAR = "year";
    public static final String CPWD = "cpwd";

    public static final String UFNAME = "fname";
    public static final String ULNAME = "lname";

    public static final String UADDR = "address";
    public static final String CITY = "city";
    public static final String ZIP = "zip";
    public static final String STATE = "state";
    public static final String COUNTRY = "country";
    public static final String UIMG = "image";
    public static final String UIMGNAME = "imagename";

    /**
     * Request parameter name for the user's id.
     */
    public static final String UID = "userid";
    public static final String OTP = "otp";
    public static final String OPWD = "opwd";
    public static final String NPWD = "npwd";

    public static final String ACC_NUM = "acc_no";
    public static final String HOLDER = "acc_name";
    public static final String BRANCH = "branch_name";
    public static final String BANK = "bank_name";
    public static final String IFSC = "ifsc";

    public static final String BRAND = "brand";
    public static final String MODEL = "model";
    /**
     * The registration number's key is "number", not "no".
     */
    public static final String NO = "number";
    public static final String COLOR = "color";

    public static final String DROP_LAT = "drop_lat";
    public static final String DROP_LONG = "drop_long";
    public static final String TDY_RIDE = "today_rides";
    public static final String TOT_RIDE = "total_rides";
    public static final String TDY_INCOME = "today_income";
    public static final String TOT_INCOME = "total_income";
    public static final String STATUS = "status";

    public static final String KEY = "key";
    public static final String DRI_LOC = "driver_location";
    public static final String LOGIN_SUCCESS = "success";

    public static final String FCM_ID = "fcm_id";
    public static final String FCM_PWD = "fcm_password";
    public static final String FCM_TOKEN = "fcm_token";


    /**
     * Four document keys. Each *_NAME constant below is its base with "_name" appended, which
     * gives the paired keys.
     */
    public static final String LFRONT = "lfront";
    public static final String LBACK = "lback";
    public static final String INSURANCE = "insurance";
    public static final String RCBOOK = "rcbook";

    public static final String LFRONT_NAME = "lfront_name";
    public static final String LBACK_NAME = "lback_name";
    public static final String INSURANCE_NAME = "insurance_name";
    public static final String RCBOOK_NAME = "rcbook_name";

    public static final String RPICKUP = "pickup_location";
    public static final String RDROP = "drop_location";
    public static final String RTYPE = "ride_type";
    public static final String PROF_URL = "profile_url";
    public static final String PRIVACY = "privacy";

    public static final String RID = "ride_id";
    public static final String DATE_PAY = "paid_date";
    public static final String PAY_IMG = "pay_img";
    public static final String PIC_LAT = "pickup_lat";
    public static final String PIC_LONG = "pickup_long";

    public static final String ACTIVE_STATUS = "active_status";
    public static final String DRIVER_ID = "driver_id";
    /**
     * Built from the same base as the other endpoints, even though it is declared among the keys.
     */
    public static final String COUNTRY_URL = doamin_name + "countrylist.php";


    /**
     * Preference file name used together with the *_SHARED_PREF key constants that follow.
     */
    public static final String SHARED_PREF_NAME = "olxclone";

    public static final String LOGGEDIN_SHARED_PREF = "loggedin";
    public static final String MAILID_SHARED_PREF = "mailid";
    public static final String PWD_SHARED_PREF = "mailid";
    public static final String UID_SHARED_PREF = "uid";
    public static final String DID_SHARED_PREF = "did";
    public static final String RIDE_STATUS = "ride_status";

    public static final String CRT_LAT = "driver_curr_lat";
    public static final String CRT_LNG = "driver_curr_long";

    public static final String WAIT_TIME = "waiting_time";
    public static final String RAMT = "ride_amount";
    public static final String RDATE = "ride_date";

    public static final String WAITING = "waiting_charge";
    public static final String RENTAL = "rental";
    /**
     * These values must match the server's strings exactly, since they are sent as plain text.
     */
    public static final String ONE_WAY = "oneway";
    public static final String ROUND = "roundtrip";

    public static final String REMAIN = "remain_days";
    /**
     * Two more endpoints, built on the same base as the rest.
     */
    public static final String WAITING_TIME_URL = doamin_name + "waiting_time.php";
    public static final String RENTAL_TIME_URL = doamin_name + "rental_time.php";
}
