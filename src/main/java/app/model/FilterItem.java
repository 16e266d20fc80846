/*
 * Gson model for one filter entry. The load listeners parse date with AppUtils.dateFormat, and the
 * size and count fields are boxed Integers that stay null when absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class FilterItem {
    @SerializedName("Filter_Name")
    public String filterName;
    @SerializedName("Show_Image")
    public String showImage;
    @SerializedName("Filter_Zip")
    public String filterZip;
    @SerializedName("id")
    public Integer id;
    @SerializedName("date")
    public String date;
    @SerializedName("VideoLink")
    public String videoLink;
    @SerializedName("VideoSize")
    public Integer videoSize;
    @SerializedName("ZipSize")
    public Integer zipSize;
    @SerializedName("PhotoNumber")
    public Integer photoNumber;

}
