/*
 * One entry in a tree of video groups, with a name, a type string and a dir string.
 */
package co.dalnetro.iptv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoGroup implements Serializable {

    /**
     * Constants for the two type strings. The type field is a plain String, so the JSON can put
     * any other value there without being rejected.
     */
    public static final String TYPE_LEAF = "leaf";
    public static final String TYPE_NODE = "node";

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("dir")
    public String dir;
}
