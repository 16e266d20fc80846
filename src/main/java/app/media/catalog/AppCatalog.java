/*
 * Holds one static, mutable list shared across the app, and the private constructor blocks any
 * instance.
 */
package app.media.catalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The apps that magiAllProductsActivity lists, each a map whose "link" is the app's package name.
 */
public final class AppCatalog {
    public static List<Map<String, String>> apps = new ArrayList<>();

    private AppCatalog() {
    }
}
