package app.model;

import c.j.d.u.b_2;

public class AppInfo {
    @b_2("id")
    public Integer id;
    @b_2("name")
    public String name;
    /**
     * The key string is spelled "packege" while the field is packageName. Renaming the field does
     * not change that string.
     */
    @b_2("packege")
    public String packageName;
    @b_2("icon")
    public String icon;

    public AppInfo(Integer id, String name, String packageName, String icon) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }
}
