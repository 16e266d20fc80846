/*
 * Gson model for a category. icon and colorCode have no annotation, so Gson matches them by field
 * name; the constructor sets only id, name, icon and colorCode.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CategoryItem {

    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("date")
    public String date;
    public String icon;
    public String colorCode;

    public CategoryItem(int id, String name, String icon, String colorCode) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.colorCode = colorCode;
    }


}
