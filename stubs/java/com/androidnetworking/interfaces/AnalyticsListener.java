package com.androidnetworking.interfaces;

/**
 * Stand-in for Fast Android Networking's analytics listener: told the time a request took and the
 * bytes it sent and received.
 */
public interface AnalyticsListener {

    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
