/*
 * Gson wrapper for the "data" array of templates; the list stays null when that key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemplateResponse {

    @SerializedName("data")
    public List<TemplateItem> templates = null;

}
