/*
 * Gson wrapper for the "category" array; the list stays null when that key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {

    @SerializedName("category")
    public List<CategoryItem> categories = null;

}
