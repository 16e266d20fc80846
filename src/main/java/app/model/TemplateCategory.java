package app.model;

import c.j.d.u.b_2;

public class TemplateCategory {

    @b_2("id")
    public Integer id;
    @b_2("name")
    public String name;
    @b_2("sort_by")
    public String sort_by;
    @b_2("imageUrl")
    public String imageUrl;
    @b_2("cate_id")
    public Integer cateId;
    /**
     * The key is spelled "cate_sequance"; keep that string unchanged.
     */
    @b_2("cate_sequance")
    public Integer cate_sequance;

}
