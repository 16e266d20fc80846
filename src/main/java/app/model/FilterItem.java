package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson through FilterResponse in the load listeners. date is compared against
 * AppUtils.dateFormat there.
 */
public class FilterItem {
    @SerializedName("Filter_Name")
    public String Filter_Name;
    @SerializedName("Show_Image")
    public String Show_Image;
    @SerializedName("Filter_Zip")
    public String Filter_Zip;
    @SerializedName("id")
    public Integer id;
    @SerializedName("date")
    public String date;
    @SerializedName("VideoLink")
    public String VideoLink;
    @SerializedName("VideoSize")
    public Integer VideoSize;
    @SerializedName("ZipSize")
    public Integer ZipSize;
    @SerializedName("PhotoNumber")
    public Integer PhotoNumber;

}
