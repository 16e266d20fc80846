/*
 * Gson model for one template. Sizes, dimensions and the is_hot and is_new flags arrive as
 * strings, so callers must convert them; only id and cateId are Integers. Snake-case keys map to
 * camel-case fields, and an absent key leaves its field null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class TemplateItem {

    @SerializedName("id")
    public Integer id;
    @SerializedName("title")
    public String title;
    @SerializedName("height")
    public String height;
    @SerializedName("width")
    public String width;
    @SerializedName("is_hot")
    public String isHot;
    @SerializedName("zip")
    public String zip;
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("thumb_url")
    public String thumbUrl;
    @SerializedName("zip_url")
    public String zipUrl;
    @SerializedName("is_new")
    public String isNew;
    @SerializedName("zip_size")
    public String zipSize;
    @SerializedName("video_size")
    public String videoSize;
    @SerializedName("date")
    public String date;
    @SerializedName("cate_id")
    public Integer cateId;

}
