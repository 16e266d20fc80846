package app.model;

import c.j.d.u.b_2;

/**
 * Filled by Gson through FilterResponse in the load listeners. date is compared against
 * AppUtils.dateFormat there.
 */
public class FilterItem {
    @b_2("Filter_Name")
    public String Filter_Name;
    @b_2("Show_Image")
    public String Show_Image;
    @b_2("Filter_Zip")
    public String Filter_Zip;
    @b_2("id")
    public Integer id;
    @b_2("date")
    public String date;
    @b_2("VideoLink")
    public String VideoLink;
    @b_2("VideoSize")
    public Integer VideoSize;
    @b_2("ZipSize")
    public Integer ZipSize;
    @b_2("PhotoNumber")
    public Integer PhotoNumber;

}
