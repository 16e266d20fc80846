package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one category entry; all fields may be null.
 */
public class CategoryItem {

    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("date")
    public String date;


}
