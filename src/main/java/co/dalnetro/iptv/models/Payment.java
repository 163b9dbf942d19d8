/*
 * One payment record from JSON: its id, its creation time as an unparsed string, and an integer
 * amount.
 */
package co.dalnetro.iptv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payment implements Serializable {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("created_at")
    public String created_at;

    @Expose
    @SerializedName("amount")
    public int amount;
}
