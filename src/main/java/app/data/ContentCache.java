/*
 * Static fields only, shared by every screen in the process and gone when the process ends;
 * nothing here loads, fills or clears them. Only categories, templates, filters and filterItems
 * start as empty lists; every other list is null until some screen assigns it, so readers have to
 * allow for null as well as empty.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

import app.model.FilterItem;
import app.model.TemplateCategory;
import app.model.TemplateItem;

/**
 * The catalogue lists that the Vib and Magical screens keep between views, one static cache for
 * all of them.
 */
public class ContentCache {
    /** Vib categories and templates, reused when the home tab's view is built again. */
    public static List<TemplateCategory> categories = new ArrayList<>();
    public static List<TemplateItem> templates = new ArrayList<>();
    public static ArrayList<TemplateItem> firstTrendingList, secondTrendingList, thirdTrendingList, fourthTrendingList, fifthTrendingList;
    public static ArrayList<TemplateItem> firstList, secondList, thirdList, fourthList, fifthList;

    /** Magical trending templates and the themes of the category shown last. */
    public static List<FilterItem> filters = new ArrayList<>();
    public static ArrayList<FilterItem> filterItems = new ArrayList<>();
    public static ArrayList<String> filterCache, categoryCache, videoCache, photoCache, zipCache;
    public static ArrayList<Integer> ids;
    public static ArrayList<String> names, zipNames, dates, imageUrls;
}
