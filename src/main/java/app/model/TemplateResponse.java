package app.model;

import c.j.d.u.b_2;

import java.util.List;

/**
 * Wrapper around the "data" template list.
 */
public class TemplateResponse {

    /**
     * Null unless input supplies the list.
     */
    @b_2("data")
    public List<TemplateItem> templates = null;

}
