/*
 * Carries three strings describing the network, which DeviceInfo.createClientInfo produces and
 * ApiClient copies into its request maps. It can be serialized or passed through Android Parcels.
 */
package com.zenrania.bollywoodpictures.networking;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NetworkInfo implements Serializable, Parcelable {
    /**
     * Empty-string defaults mean an unset field is sent as empty rather than null in request maps.
     */
    private String networkBandwidth = "";
    private String internetServiceProvider = "";
    private String networkType = "";


    public String getInternetServiceProvider() {
        return internetServiceProvider;
    }

    public void setInternetServiceProvider(String internetServiceProvider) {
        this.internetServiceProvider = internetServiceProvider;
    }

    public String getNetworkBandwidth() {
        return networkBandwidth;
    }

    public void setNetworkBandwidth(String networkBandwidth) {
        this.networkBandwidth = networkBandwidth;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }


    public NetworkInfo() {
    }

    /**
     * Reads values in the order writeToParcel wrote them; changing one order without the other
     * swaps fields.
     */
    protected NetworkInfo(Parcel in) {
        // readValue returns whatever writeValue stored, including null, which the cast keeps as
        // null.
        networkBandwidth = (String) in.readValue(String.class.getClassLoader());
        internetServiceProvider = (String) in.readValue(String.class.getClassLoader());
        networkType = (String) in.readValue(String.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(networkBandwidth);
        dest.writeValue(internetServiceProvider);
        dest.writeValue(networkType);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<NetworkInfo> CREATOR = new Parcelable.Creator<NetworkInfo>() {
        @Override
        public NetworkInfo createFromParcel(Parcel in) {
            return new NetworkInfo(in);
        }

        @Override
        public NetworkInfo[] newArray(int size) {
            return new NetworkInfo[size];
        }
    };
}
