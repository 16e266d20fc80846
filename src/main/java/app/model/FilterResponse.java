/*
 * Gson wrapper for the "data" array of filters; the list stays null when that key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterResponse {

    @SerializedName("data")
    public List<FilterItem> filters = null;

}
