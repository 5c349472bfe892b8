/*
 * Holds app-wide default values as public static fields that are not final, so any code can
 * reassign them at runtime.
 */
package com.ss.galaxy.s10.camera.s10camera.utility;

public class ConstantsApp {
    /**
     * Also the default app name in UpdateApp. SharedPreferencesApp copies it once as its file
     * name, so a change made after that class loads does not move stored settings.
     */
    public static String APP_NAME = "S20 Camera";
    public static int ADS_TYPE_DEFAULT = 1;
    public static String TAG = "TAG:: ";
    public static String URL_APP_CONFIG_DEFAULT = "https://config.example/app_config";

    public static String ID_APP_ADMOB_DEFAULT = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    public static String ID_FULL_ADS_ADMOB_DEFAULT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String ID_BANNER_ADMOB_DEFAULT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String ID_NATIVE_ADMOB_DEFAULT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


    public static String ID_FLURRY = "FLURRY_API_KEY";
    public static String ID_STARTAPP = "STARTAPP_APP_ID";

    public static String MAIL ="contact@mail.example";

    public static String VIP_USER = "VIP_USER";

    public static int FIRST_SHOW =  8;
    public static int NEXT_SHOW = 15;

    public static String PRODUCT_ID_REMOVEADS = "remove_ads";
    public static String SUBSCRIPTION_ID = "vip_user";
    public static String LICENSE_KEY=	"LICENSE_KEY";
    public static String	MERCHANT_ID	="MERCHANT_ID";

}
