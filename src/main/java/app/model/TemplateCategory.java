/*
 * Gson model for a template category. The keys sort_by, cate_id and cate_sequance fill sortBy,
 * cateId and cateSequence, and an absent key leaves its field null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class TemplateCategory {

    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    @SerializedName("sort_by")
    public String sortBy;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("cate_id")
    public Integer cateId;
    @SerializedName("cate_sequance")
    public Integer cateSequence;

}
