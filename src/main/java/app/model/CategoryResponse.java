package app.model;

import c.j.d.u.b_2;

import java.util.List;

/**
 * Wrapper around the "category" list.
 */
public class CategoryResponse {

    /**
     * Stays null unless input supplies the list.
     */
    @b_2("category")
    public List<CategoryItem> categories = null;

}
