/*
 * Ties a subscription to the Media it covers and to the Payment made for it. These are filled from
 * the nested JSON objects "source" and "payment", and the start and expiry dates stay raw strings.
 */
package co.dalnetro.iptv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Subscription implements Serializable {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("source")
    public Media source;

    @Expose
    @SerializedName("start_date")
    public String start_date;

    @Expose
    @SerializedName("expiry_date")
    public String expiry_date;

    @Expose
    @SerializedName("payment")
    public Payment payment;
}
