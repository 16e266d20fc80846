/*
 * Holds the text fields for one listed item. Each field is public and is set once by the
 * constructor from the argument of the same name. The class has no behaviour beyond holding these
 * values.
 */
package app.music.picker;

public class ItemInfo {

    public String title;
    public String url;
    public String description;
    public String thumbnailUrl;
    public String author;
    public String category;
    public String style;

    public ItemInfo(String title, String url, String description,
                    String videoPublic, String thumbnailUrl, String author, String duration,
                    String category, String style){
        this.title = title;
        this.url = url;
        this.description = description;
        this.thumbnailUrl = thumbnailUrl;
        this.author = author;
        this.category = category;
        this.style = style;

    }

}
