package app.model;

import c.j.d.u.b_2;

import java.util.List;

/**
 * Parsed with Gson by ThemeLoadListener and ViewPagerLoadListener.
 */
public class FilterResponse {

    /**
     * If "data" is absent this stays null, and the listeners' addAll throws.
     */
    @b_2("data")
    public List<FilterItem> filters = null;

}
