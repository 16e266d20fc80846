/*
 * Gson model for one listed app. The JSON key "packege" fills packageName, and the constructor
 * sets all four fields directly.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class AppInfo {
    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    @SerializedName("packege")
    public String packageName;
    @SerializedName("icon")
    public String icon;

    public AppInfo(Integer id, String name, String packageName, String icon) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }
}
