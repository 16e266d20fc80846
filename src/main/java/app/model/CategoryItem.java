package app.model;

import c.j.d.u.b_2;

/**
 * Holds one category entry; all fields may be null.
 */
public class CategoryItem {

    @b_2("id")
    public Integer id;
    @b_2("name")
    public String name;
    @b_2("imageUrl")
    public String imageUrl;
    @b_2("date")
    public String date;


}
