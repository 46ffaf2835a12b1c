/*
 * Collects device, network and app facts from Android system services, and moves analytics events
 * to the server. processAppStartUpWork runs on a Bolts background thread. On first launch it
 * stores the launch time, a device id, a device summary and the time zone in UserPreferences. It
 * then registers the user through ApiClient if needed, fetches user config, returns "sending"
 * events to "not_sent" and calls sendPendingEvents. sendPendingEvents packs every "not_sent"
 * LogEvent, with the stored device id and app version, into one JSON payload for
 * ApiClient.logEvents. That appVersion reads 0 until storeVersionCode has run.
 */
package com.zenrania.bollywoodpictures.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebSettings;

import com.androidnetworking.AndroidNetworking;
import com.zenrania.bollywoodpictures.analytics.LogEvent;
import com.zenrania.bollywoodpictures.analytics.LogEventDao;
import com.zenrania.bollywoodpictures.analytics.LogEventHelper;
import com.zenrania.bollywoodpictures.networking.ApiClient;
import com.zenrania.bollywoodpictures.prefs.UserPreferences;

import bolts.Task;

import com.facebook.device.yearclass.YearClass;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    public static final String TAG = "DeviceInfo";

    /**
     * Reads the versionCode of this app's own package. A missing package is rethrown as an
     * unchecked exception, so callers such as storeVersionCode get no fallback value.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Reads Build.MANUFACTURER by reflection; any failure leaves the result "unknown" instead of
     * throwing.
     */
    public static String getManufacturer() {
        String manufacturer = "unknown";
        try {
            manufacturer = (String)Build.class.getField("MANUFACTURER").get(null);
        } catch (Exception ignored) {

        }
        return manufacturer;
    }

    /**
     * Same reflective read as getManufacturer, for Build.MODEL.
     */
    public static String getModel() {
        String model = "unknown";
        try {
            model = (String)Build.class.getField("MODEL").get(null);
        } catch (Exception ignored) {

        }
        return model;
    }

    /**
     * Same reflective read as getManufacturer, for Build.PRODUCT.
     */
    public static String getProduct() {
        String product = "unknown";
        try {
            product = (String)Build.class.getField("PRODUCT").get(null);
        } catch (Exception ignored) {

        }
        return product;
    }

    /**
     * Fills the app's own networking NetworkInfo, not android.net.NetworkInfo, from the bandwidth
     * class reported by AndroidNetworking, the SIM operator code and the network type name. The
     * last two are empty when context is null.
     */
    public static com.zenrania.bollywoodpictures.networking.NetworkInfo createClientInfo(Context context) {
        com.zenrania.bollywoodpictures.networking.NetworkInfo info = new com.zenrania.bollywoodpictures.networking.NetworkInfo();
        info.setNetworkBandwidth(String.valueOf(AndroidNetworking.getCurrentBandwidth()));
        info.setInternetServiceProvider(getSimOperator(context));
        info.setNetworkType(getNetworkTypeName(context));
        return info;
    }

    /**
     * Returns ANDROID_ID, or null when the setting is missing or matches the single listed value,
     * compared in lower case. getDeviceId replaces null with a random UUID.
     */
    private static String getAndroidId(Context context) {
        String str = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (str != null) {
            if (str.toLowerCase().equals("9774d56d682e549c")) {
                str = null;
            }

        }
        return str;

    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Prefers ANDROID_ID and otherwise returns a new random UUID on every call. The caller must
     * persist the result, as processAppStartUpWork does in UserPreferences, to keep one id per
     * install.
     */
    public static String getDeviceId(Context context) {
        String str = getAndroidId(context);
        if (str == null) {
            str = UUID.randomUUID().toString();
        }
        return str;
    }

    /**
     * Builds one text summary by rendering a HashMap with toString, e.g. {ModelInfo=...,
     * RootStatus=false, YearClass=...}. Key order follows HashMap hashing, not insertion order.
     */
    public static String getDeviceInfo(Context context) {
        String strModelInfo = "unknown";
        try {
            // If a later field read throws, ModelInfo keeps the parts already joined, e.g. only
            // the manufacturer, because the catch just stops further appends.
            strModelInfo = (String)Build.class.getField("MANUFACTURER").get(null);
            strModelInfo = strModelInfo + " " + Build.class.getField("MODEL").get(null);
            strModelInfo = strModelInfo + " " + Build.class.getField("PRODUCT").get(null);
        } catch (Exception ignored) {
        }
        Map hashMap = new HashMap();

        try {
            hashMap.put("ModelInfo", strModelInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each entry has its own try, so a RootDetector failure drops only RootStatus and the
            // other keys remain.
            boolean isRooted = RootDetector.isDeviceRooted();
            hashMap.put("RootStatus", String.valueOf(isRooted));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This entry holds the current year from the device calendar.
            hashMap.put("YearClass", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap.toString();
    }

    /**
     * Returns the SIM operator code (MCC plus MNC) from TelephonyManager, or empty when context or
     * the service is missing.
     */
    public static String getSimOperator(Context context) {
        String ans = "";
        if (context != null) {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != manager) {
                ans = manager.getSimOperator();
            }
        }

        return ans;
    }

    /**
     * Maps the current data network type from TelephonyManager to a display name. The result is
     * empty only when context or the service is missing.
     */
    public static String getNetworkTypeName(Context context) {
        String ans = "";
        if (context != null) {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != manager) {
                // NETWORK_TYPE_UNKNOWN and any other type give "UNKNOWN".
                switch (manager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        ans = "GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        ans = "EDGE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        ans = "UMTS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        ans = "CDMA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        ans = "CDMA - EvDo rev. 0";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        ans = "CDMA - EvDo rev. A";
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        ans = "CDMA - 1xRTT";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        ans = "HSDPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        ans = "HSUPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        ans = "HSPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        ans = "iDEN";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        ans = "CDMA - EvDo rev. B";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        ans = "LTE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        ans = "CDMA - eHRPD";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        ans = "HSPA+";
                        break;
                    default:
                        ans = "UNKNOWN";
                }
            }
        }

        return ans;
    }

    /**
     * Runs the same root check as RootStatus in getDeviceInfo, but returns empty if RootDetector
     * throws. The context argument is not used.
     */
    public static String getRootStatus(Context context) {
        String rootStatus = "";
        try {
            boolean isRooted = RootDetector.isDeviceRooted();
            rootStatus = String.valueOf(isRooted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootStatus;
    }

    /**
     * Uses WebSettings' default user agent on API 17 and above and falls back to the http.agent
     * system property. Returns empty if both are missing or anything throws.
     */
    public static String getUserAgent(Context context) {
        String strUserAgent = "";

        try {
            String userAgent = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                userAgent = WebSettings.getDefaultUserAgent(context);
            }

            if (userAgent == null || userAgent.isEmpty()) {
                userAgent = System.getProperty("http.agent");
            }

            if(userAgent!=null && !userAgent.isEmpty()) {
                strUserAgent = userAgent;
            }
        } catch (Exception ex) {
        }
        return strUserAgent;
    }

    /**
     * Asks the YearClass library for the device's year class and returns it as text, or empty on
     * any exception.
     */
    public static String getDeviceYearClass(Context context) {
        String yearClass = "";
        try {
            yearClass = String.valueOf(YearClass.get(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yearClass;
    }

    /**
     * True only when an active network exists and reports connected. A missing ConnectivityManager
     * throws inside the try, and that or any other exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null &&
                    activeNetwork.isConnected();
        } catch (Exception e) {

        }
      return false;
    }

    /**
     * Returns at once, since the work runs as a Bolts background task. Nothing is sent when no row
     * has status "not_sent".
     */
    public static void sendPendingEvents(final Context context) {
        Task.callInBackground(new Callable<Object>() {
            public Object call() {
                UserPreferences userPreferences = new UserPreferences(context);

                JSONObject dataEvent = new JSONObject();
                JSONArray eventArray = new JSONArray();
                QueryBuilder<LogEvent> query = LogEventHelper.getLogEventDao(context).queryBuilder();
                query.where(LogEventDao.Properties.status.eq("not_sent"));
                List<LogEvent> events = query.list();
                if (events == null) {
                    return null;
                }
                if(events.size()<1){
                    return null;
                }

                // Each row becomes one JSON object. A JSONException leaves that object partly
                // filled, but it is still added, so the array length matches the rows passed to
                // logEvents.
                for(int i =0; i < events.size(); i++) {
                    JSONObject event = new JSONObject();
                    try {
                        event.put("screenName", events.get(i).getScreenName());
                        event.put("eventAction", events.get(i).getEventAction());
                        event.put("eventName", events.get(i).getEventName());
                        event.put("eventLabel", events.get(i).getEventLabel());
                        event.put("eventTimestamp", String.valueOf(events.get(i).getEventTimestamp()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    eventArray.put(event);
                }

                try {
                    // deviceId and appVersion come from preferences, so they read as "" and 0
                    // until processAppStartUpWork and storeVersionCode have stored them.
                    dataEvent.put("deviceId", userPreferences.getDeviceId().get());
                    dataEvent.put("appVersion", String.valueOf(userPreferences.getAppVersion().get()));
                    dataEvent.put("sdkVersion", Build.VERSION.RELEASE);
                    dataEvent.put("packageName", "com.zenrania.bollywoodpictures");
                    dataEvent.put("events",eventArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // ApiClient receives the loaded rows together with the JSON built from them.
                ApiClient.logEvents(dataEvent,context,events);

                return null;
            }

        });
    }

    /**
     * The startup sequence runs on a Bolts background thread. By the time registerUser and
     * sendPendingEvents run, a non-empty device id is stored.
     */
    public static void processAppStartUpWork(final Context context) {
        Task.callInBackground(new Callable<Object>() {
            public Object call() {
                Log.d(TAG, "processAppStartUpWork start");
                UserPreferences userPreferences = new UserPreferences(context);

                // A stored value of 0, the default, marks the first launch. The time is stored in
                // whole seconds, e.g. 5,123 ms becomes 5.
                if (userPreferences.getTimeOfFirstLaunch().get() == 0L) {
                    userPreferences.getTimeOfFirstLaunch().set(System.currentTimeMillis() / 1000 );
                    String deviceId = DeviceInfo.getDeviceId(context);

                    userPreferences.getDeviceId().set(deviceId);
                    String strModelInfo = getDeviceInfo(context);
                    userPreferences.getDeviceInfo().set(strModelInfo);

                    userPreferences.getUserTimeZone().set(getTimeZoneId());
                }

                // Covers launches where the first-launch time is already set but no device id is
                // stored.
                if(userPreferences.getDeviceId().get().isEmpty())
                {
                    String deviceId = DeviceInfo.getDeviceId(context);
                    userPreferences.getDeviceId().set(deviceId);
                }

                // While isRegistered reads false, every startup refreshes the device info and time
                // zone and calls registerUser again.
                if(!userPreferences.getIsRegistered().get()) {
                    if(userPreferences.getDeviceId().get().isEmpty())
                    {
                        String deviceId = DeviceInfo.getDeviceId(context);
                        userPreferences.getDeviceId().set(deviceId);
                    }

                    String strModelInfo = getDeviceInfo(context);
                    userPreferences.getDeviceInfo().set(strModelInfo);
                    userPreferences.getUserTimeZone().set(getTimeZoneId());
                    ApiClient.registerUser(context);
                }

                ApiClient.fetchUserConfig(context);

                // A failure here is printed and ignored, so sendPendingEvents still runs.
                try {
                    // Must come before sendPendingEvents, which picks only "not_sent" rows. Rows
                    // still marked "sending" from an earlier run would otherwise stay unsent.
                    resetSendingEvents(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Starts another background task; this task does not wait for it to finish.
                sendPendingEvents(context);

                Log.d(TAG, "processAppStartUpWork done");
                return null;
            }

        });
    }

    /**
     * Moves every row in "sending" status back to "not_sent" with one updateInTx call. The query
     * runs on the calling thread, which is a background thread in processAppStartUpWork.
     */
    public static void resetSendingEvents(final Context context) {
        QueryBuilder<LogEvent> query = LogEventHelper.getLogEventDao(context).queryBuilder();
        query.where(LogEventDao.Properties.status.eq("sending"));
        List<LogEvent> events = query.list();
        for(int i=0; i< events.size(); i++)
        {
            events.get(i).setStatus("not_sent");
        }

        LogEventHelper.getLogEventDao(context).updateInTx(events);
    }

    /**
     * Copies the installed versionCode into preferences, where sendPendingEvents reads it as
     * appVersion.
     */
    public static void storeVersionCode(Context context) {
        int versionCode = getVersionCode(context);
        UserPreferences userPreferences = new UserPreferences(context);
        userPreferences.getAppVersion().set(versionCode);
    }
}
