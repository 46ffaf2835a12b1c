package com.zenrania.bollywoodpictures.networking;

import android.util.Log;

import com.androidnetworking.error.ANError;

/**
 * Logs a failed request under the request's name; the caller decides what else to do.
 */
public class ApiErrorHandler {

    public static void handleError(ANError error, String requestName) {
        // Only logs. A null message prints as the word null.
        Log.e("Networking", requestName + " failed: " + error.getMessage());
    }
}
