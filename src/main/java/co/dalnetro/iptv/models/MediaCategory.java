/*
 * A category that media items belong to. It holds an id and names in English and Arabic, and shows
 * the Arabic name when the app is in RTL mode.
 */
package co.dalnetro.iptv.models;

import co.dalnetro.iptv.app.AppManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaCategory implements Serializable {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("display_name_en")
    public String display_name_en;

    @Expose
    @SerializedName("display_name_ar")
    public String display_name_ar;

    public String getDisplayName() {
        return AppManager.getInstance().isRtl() ? display_name_ar : display_name_en;
    }
}
