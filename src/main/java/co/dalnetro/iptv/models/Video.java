/*
 * A Media item with English and Arabic descriptions, a trailer URL and an integer cost per day.
 * Like the inherited display name, the description follows the app-wide RTL setting.
 */
package co.dalnetro.iptv.models;

import co.dalnetro.iptv.app.AppManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Video extends Media implements Serializable {

    @Expose
    @SerializedName("display_description_en")
    public String display_description_en;

    @Expose
    @SerializedName("display_description_ar")
    public String display_description_ar;

    @Expose
    @SerializedName("trailer_url")
    public String trailer_url;

    @Expose
    @SerializedName("cost_per_day")
    public int cost_per_day;

    /**
     * Returns the Arabic description in RTL mode and the English one otherwise. It is null if that
     * field was absent from the JSON.
     */
    public String getDisplayDescription() {
        return AppManager.getInstance().isRtl() ? display_description_ar : display_description_en;
    }
}
