/*
 * Stores the result of a successful registration call in UserPreferences.
 */
package com.zenrania.bollywoodpictures.networking;

import android.content.Context;

import com.zenrania.bollywoodpictures.prefs.UserPreferences;

import org.json.JSONObject;

public class RegistrationResponseHandler {

    public static void handleResponse(Context context, UserPreferences prefs, JSONObject response) {
        try {
            // Set first, so the user counts as registered even when the reply has no userId or
            // reading it throws.
            prefs.getIsRegistered().set(true);

            if (response.has("userId")) {
                String userId = response.getString("userId");
                prefs.getUserId().set(userId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
