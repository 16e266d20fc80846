/*
 * Keeps the user's liked ProductItem list as Gson JSON under key GIFTS in the MagicPrefLikeAT
 * shared preferences, and stores boolean flags in the same file. Removing an item reads the whole
 * list, filters it by id and writes it all back.
 */
package app.velranor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LikeStorage {
    /**
     * A static list held in memory; none of these methods read or write it.
     */
    public static ArrayList<ProductItem> likedList = new ArrayList<>();

    public ArrayList<ProductItem> getLikedProducts(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MagicPrefLikeAT", Context.MODE_PRIVATE);
        // With nothing saved, the JSON is empty and Gson returns null, so callers get null rather
        // than an empty list.
        String json = prefs.getString("GIFTS", "");
        Gson gson = new Gson();
        return gson.fromJson(json, new com.google.gson.reflect.TypeToken<List<ProductItem>>() {
        }.getType());
    }

    public void removeLiked(Context context, ProductItem item) {
        ArrayList saveList = this.getLikedProducts(context);
        if (saveList != null) {
            Iterator iterator = saveList.iterator();
            while(iterator.hasNext()) {
                ProductItem saved = (ProductItem)iterator.next();
                // Every saved entry with a matching id is removed, not just the first.
                if (saved.id == item.id) {
                    iterator.remove();
                }
            }
            // The list is written back even when nothing matched.
            this.saveLikedProducts(context, saveList);
        }
    }

    public void saveLikedProducts(Context context, List<ProductItem> saveList) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MagicPrefLikeAT", Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(saveList);
        editor.putString("GIFTS", json);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public static void setPreferenceFlag(Context context, String flag, boolean value) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MagicPrefLikeAT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(flag, value);
        editor.commit();
    }

    public static boolean getPreferenceFlag(Context context, String flag) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MagicPrefLikeAT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A missing flag reads as false.
        boolean value = prefs.getBoolean(flag, false);
        editor.commit();
        return value;
    }
}
