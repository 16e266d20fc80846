/*
 * Data record for one face item, used both for the parsed listing JSON and for the Gson-stored
 * liked list. Equality and hashing depend only on id.
 */
package app.velranor.util;

public class ProductItem {
    @com.google.gson.annotations.SerializedName("id")
    public int id;
    @com.google.gson.annotations.SerializedName("title")
    public String title;
    @com.google.gson.annotations.SerializedName("thumb")
    public String thumb;
    @com.google.gson.annotations.SerializedName("zip")
    public String zip;
    /**
     * This field has no SerializedName, so Gson uses the field name favorite.
     */
    public boolean favorite;

    public ProductItem() {
    }

    public ProductItem(int id, String title, String thumb, String zip, Boolean favorite) {
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.zip = zip;
        // Unboxing a null favorite throws NullPointerException.
        this.favorite = favorite;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Requires an exact class match, so an instance of a subclass never equals a ProductItem.
        if (ProductItem.class != obj.getClass()) {
            return false;
        }

        ProductItem product = (ProductItem) obj;
        return this.id == product.id;
    }

    public int hashCode() {
        // Agrees with equals, because equal ids give equal hashes.
        return 31 + this.id;
    }

    public String toString() {
        return "Product [id=" + this.id + ", title=" + this.title + ", thumb=" + this.thumb + ", zip=" + this.zip + ", fav=" + this.favorite + "]";
    }
}
