package com.androidnetworking.error;

/**
 * Stand-in for Fast Android Networking's error: an HTTP error answer or a failed connection.
 */
public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }
}
