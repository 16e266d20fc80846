package app.model;

import c.j.d.u.b_2;

import java.util.List;

/**
 * Holds both categories and templates from one payload.
 */
public class TemplateListResponse {

    @b_2("category")
    public List<TemplateCategory> categories = null;
    /**
     * The key is spelled "templetes"; keep that string unchanged.
     */
    @b_2("templetes")
    public List<TemplateItem> templates = null;

}
