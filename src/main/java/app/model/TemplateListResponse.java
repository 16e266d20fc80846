/*
 * Gson wrapper holding both the "category" list and the "templetes" list; each stays null when its
 * key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemplateListResponse {

    @SerializedName("category")
    public List<TemplateCategory> categories = null;
    @SerializedName("templetes")
    public List<TemplateItem> templates = null;

}
