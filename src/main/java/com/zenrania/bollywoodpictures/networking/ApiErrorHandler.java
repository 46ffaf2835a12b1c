package com.zenrania.bollywoodpictures.networking;

import android.util.Log;

/**
 * Logs a failed request under the request's name; the caller decides what else to do.
 */
public class ApiErrorHandler {

    public static void handleError(c.a.e.a_2 error, String requestName) {
        Log.e("Networking", requestName + " failed: " + error.getMessage());
    }
}
