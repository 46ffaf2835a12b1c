/*
 * Talks to the backend through AndroidNetworking. fetchUserConfig and registerUser each build a
 * map of device, memory and network facts on a Bolts background thread, send it, and store fields
 * from the reply in UserPreferences. logEvents uploads a batch of stored LogEvent rows and moves
 * them through the status values of the analytics table. Replies arrive on listener callbacks, so
 * each public method returns before its request finishes. Failures go to ApiErrorHandler with the
 * name of the call.
 */
package com.zenrania.bollywoodpictures.networking;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import bolts.Task;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.zenrania.bollywoodpictures.GrowthApp;
import com.zenrania.bollywoodpictures.analytics.LogEvent;
import com.zenrania.bollywoodpictures.analytics.LogEventHelper;
import com.zenrania.bollywoodpictures.device.DeviceInfo;
import com.zenrania.bollywoodpictures.device.MemoryInfo;
import com.zenrania.bollywoodpictures.prefs.UserPreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONObject;

// ApiClient is the utility class which will be managing all the
// data that we get / set from the backend server via API calls.
public class ApiClient {

    /** The backend's base URL; the system property api.baseUrl points the app at another server. */
    private static String baseUrl() {
        // Read on each call, so a changed property affects requests built afterwards. Endpoint
        // paths are appended directly, so the base must end with a slash.
        return System.getProperty("api.baseUrl", "https://api.example/v1/");
    }

    /**
     * Sends device details as a GET query and saves playStoreLink from the reply.
     */
    public static void fetchUserConfig(final Context context) {
        Log.d("Networking", "getUserConfig");
        // Returns silently when offline, and nothing is queued for a retry.
        if (!DeviceInfo.isNetworkConnected(context))
            return;

        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                // Created on the background thread and captured by the response listener, which
                // writes playStoreLink into it.
                final UserPreferences prefs = new UserPreferences(context);
                HashMap<String, String> userConfigMap = new HashMap<>();
                // userId is added only once one has been stored, for example by
                // RegistrationResponseHandler; an empty string means none.
                if (!prefs.getUserId().get().isEmpty()) {
                    userConfigMap.put("userId", prefs.getUserId().get());
                }
                userConfigMap.put("deviceId", prefs.getDeviceId().get());
                userConfigMap.put("deviceType", "android");
                // String.valueOf turns the stored app version into text, since every map value
                // must be a String.
                userConfigMap.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
                userConfigMap.put("sdkVersion", Build.VERSION.RELEASE);
                userConfigMap.put("deviceLanguage", Locale.getDefault().toString());
                userConfigMap.put("timezone", DeviceInfo.getTimeZoneId());
                userConfigMap.put("deviceManufacturer", DeviceInfo.getManufacturer());
                userConfigMap.put("deviceModel", DeviceInfo.getModel());
                userConfigMap.put("deviceProduct", DeviceInfo.getProduct());
                userConfigMap.put("deviceYearClass", DeviceInfo.getDeviceYearClass(context));
                userConfigMap.put("deviceRootStatus", DeviceInfo.getRootStatus(context));
                userConfigMap.put("deviceUserAgent", DeviceInfo.getUserAgent(context));
                userConfigMap.put("RAMSize", MemoryInfo.formatBytes(MemoryInfo.getTotalMemory(context)));
                userConfigMap.put("internalStorageTotalSize", MemoryInfo.formatSizeWithSeparators(MemoryInfo.getDataStorageSize()));
                userConfigMap.put("internalStorageFreeSize", MemoryInfo.formatSizeWithSeparators(MemoryInfo.getExternalStorageFreeSize()));
                // May return null, in which case the three network keys are left out of the
                // request.
                NetworkInfo networkInfo = DeviceInfo.createClientInfo(context);
                if (networkInfo != null) {
                    userConfigMap.put("networkBandwidth", networkInfo.getNetworkBandwidth());
                    userConfigMap.put("internetServiceProvider", networkInfo.getInternetServiceProvider());
                    userConfigMap.put("networkType", networkInfo.getNetworkType());
                }

                ANRequest.GetRequestBuilder getConfig = AndroidNetworking.get(baseUrl() + "users/getConfig");
                // Sends the map as the request's query string.
                getConfig.addQueryParameter(userConfigMap);
                getConfig.setTag("Networking");
                // HIGH puts this request ahead of MEDIUM registration and the LOW event upload in
                // the library's queue.
                getConfig.setPriority(Priority.HIGH);
                // Bypasses the HTTP cache so the config always comes from the server.
                getConfig.getResponseOnlyFromNetwork();
                ANRequest getConfigRequest = getConfig.build();

                // The request's analytics are ignored; the empty listener is only a no-op.
                getConfigRequest.setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    }
                });
                getConfigRequest.getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onError(ANError error) {
                        ApiErrorHandler.handleError(error, "getUserConfig");
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Networking", "getUserConfig success : "
                                + response.toString());
                        try {
                            // A missing playStoreLink leaves the stored value untouched; any parse
                            // or storage exception is printed and swallowed.
                            if (response.has("playStoreLink")) {
                                String playStoreLink = response.getString("playStoreLink");
                                prefs.getPlayStoreLink().set(playStoreLink);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Uploads one batch. eventsJsonObject is the body sent to the server, and logEvents are the
     * rows it was built from, whose statuses track the upload. Each LogEvent must already be
     * stored with its id, because updates and deletes match rows by key.
     */
    public static void logEvents(final JSONObject eventsJsonObject, final Context context, final List<LogEvent> logEvents) {
        Log.d("Networking", "logEvent");

        // Sets sending on every row and persists it in one transaction on the calling thread, all
        // before the request is sent.
        for (int i = 0; i < logEvents.size(); i++) {
            logEvents.get(i).setStatus("sending");
        }
        LogEventHelper.getLogEventDao(context).updateInTx(logEvents);

        ANRequest.PostRequestBuilder logEvent = AndroidNetworking.post(baseUrl() + "logs/events");
        logEvent.setTag("Networking");
        logEvent.setPriority(Priority.LOW);
        logEvent.addJSONObjectBody(eventsJsonObject);

        ANRequest logEventRequest = logEvent.build();
        logEventRequest.setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
            }
        });
        // Both callbacks move their database work to a background Task so SQLite writes stay off
        // the callback thread.
        logEventRequest.getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onError(ANError error) {
                // On failure the same LogEvent objects are set back to not_sent, so their rows
                // count as queued again.
                ApiErrorHandler.handleError(error, "logEvent");
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() {
                        for (int i = 0; i < logEvents.size(); i++) {
                            logEvents.get(i).setStatus("not_sent");
                        }
                        LogEventHelper.getLogEventDao(context).updateInTx(logEvents);
                        return null;
                    }
                });
            }

            @Override
            public void onResponse(final JSONObject response) {
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() {
                        Log.d("Networking", "logEvent success : " + response.toString());
                        // On success the rows are deleted by key, so sent events leave the table
                        // instead of getting a sent status.
                        LogEventHelper.getLogEventDao(context).deleteInTx(logEvents);
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Posts a registration form with device and advertising details; the reply marks the user
     * registered and may supply a userId.
     */
    public static void registerUser(final Context context) {

        Log.d("Networking", "registerUser");

        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                HashMap<String, String> registrationMap = new HashMap<>();

                // Get AdvertisingId
                AdvertisingIdClient.Info adInfo = null;
                // getAdvertisingIdInfo blocks and must not run on the main thread, which the
                // background Task ensures. Each listed failure just leaves adInfo null.
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(GrowthApp.getInstance().getApplicationContext());
                } catch (GooglePlayServicesRepairableException e) {
                } catch (GooglePlayServicesNotAvailableException e) {
                } catch (IOException e) {
                }

                // With no Play services info or a null id, advertisingId is left out rather than
                // sent empty.
                if (adInfo != null) {
                    String advertisingId = adInfo.getId();
                    if (advertisingId != null) {
                        registrationMap.put("advertisingId", advertisingId);
                    }
                }

                final UserPreferences prefs = new UserPreferences(context);
                // The package name is a fixed literal, not read from the context.
                registrationMap.put("packageName", "com.zenrania.bollywoodpictures");
                registrationMap.put("deviceId", prefs.getDeviceId().get());
                registrationMap.put("deviceType", "android");
                registrationMap.put("deviceInfo", prefs.getDeviceInfo().get());
                registrationMap.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
                registrationMap.put("sdkVersion", Build.VERSION.RELEASE);
                // The timezone here comes from the stored preference, while fetchUserConfig reads
                // DeviceInfo.getTimeZoneId() live.
                registrationMap.put("timezone", prefs.getUserTimeZone().get());
                if (!prefs.getUserId().get().isEmpty()) {
                    registrationMap.put("userId", prefs.getUserId().get());
                }
                registrationMap.put("deviceLanguage", Locale.getDefault().toString());
                registrationMap.put("deviceManufacturer", DeviceInfo.getManufacturer());
                registrationMap.put("deviceModel", DeviceInfo.getModel());
                registrationMap.put("deviceProduct", DeviceInfo.getProduct());
                registrationMap.put("deviceYearClass", DeviceInfo.getDeviceYearClass(context));
                registrationMap.put("deviceRootStatus", DeviceInfo.getRootStatus(context));
                registrationMap.put("deviceUserAgent", DeviceInfo.getUserAgent(context));
                registrationMap.put("RAMSize", MemoryInfo.formatBytes(MemoryInfo.getTotalMemory(context)));
                registrationMap.put("internalStorageTotalSize", MemoryInfo.formatSizeWithSeparators(MemoryInfo.getDataStorageSize()));
                registrationMap.put("internalStorageFreeSize", MemoryInfo.formatSizeWithSeparators(MemoryInfo.getExternalStorageFreeSize()));
                NetworkInfo networkInfo = DeviceInfo.createClientInfo(context);
                if (networkInfo != null) {
                    registrationMap.put("networkBandwidth", networkInfo.getNetworkBandwidth());
                    registrationMap.put("internetServiceProvider", networkInfo.getInternetServiceProvider());
                    registrationMap.put("networkType", networkInfo.getNetworkType());
                }

                ANRequest.PostRequestBuilder registerUser = AndroidNetworking.post(baseUrl() + "users/register");
                // Body parameters send the map as a form-encoded POST body, unlike the query
                // string fetchUserConfig uses.
                registerUser.addBodyParameter(registrationMap);
                registerUser.setTag("Networking");
                registerUser.setPriority(Priority.MEDIUM);

                ANRequest registerUserRequest = registerUser.build();
                registerUserRequest.setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    }
                });
                registerUserRequest.getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onError(ANError error) {
                        ApiErrorHandler.handleError(error, "registerUser");
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // prefs is the instance captured on the background thread; the handler
                        // sets the registered flag and any returned userId in it.
                        RegistrationResponseHandler.handleResponse(context, prefs, response);
                    }
                });
                return null;
            }
        });
    }

}
