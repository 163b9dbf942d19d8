/*
 * One news item parsed from JSON, with title, description, link and publication date. All four are
 * kept as raw strings, and the date is not parsed.
 */
package co.dalnetro.iptv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class News implements Serializable {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("link")
    public String link;

    @Expose
    @SerializedName("pubDate")
    public String pubDate;

}
