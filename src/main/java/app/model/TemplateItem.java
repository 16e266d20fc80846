package app.model;

import c.j.d.u.b_2;

/**
 * All size, flag and dimension fields are Strings, not numbers. Convert them before doing
 * arithmetic or comparing them.
 */
public class TemplateItem {

    @b_2("id")
    public Integer id;
    @b_2("title")
    public String title;
    @b_2("height")
    public String height;
    @b_2("width")
    public String width;
    @b_2("is_hot")
    public String isHot;
    @b_2("zip")
    public String zip;
    @b_2("video_url")
    public String videoUrl;
    @b_2("thumb_url")
    public String thumbUrl;
    @b_2("zip_url")
    public String zipUrl;
    @b_2("is_new")
    public String isNew;
    @b_2("zip_size")
    public String zipSize;
    @b_2("video_size")
    public String videoSize;
    @b_2("date")
    public String date;
    @b_2("cate_id")
    public Integer cateId;

}
