package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Stand-in for Fast Android Networking's entry point, which no registry here serves: it starts
 * the builders of ANRequest and reports the bandwidth that the finished requests measured.
 */
public class AndroidNetworking {

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** The bandwidth, in kbit/s, of the last finished request; 0 before any. */
    public static int getCurrentBandwidth() {
        return ANRequest.bandwidth;
    }
}
