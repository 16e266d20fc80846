/*
 * Persists two values in SharedPreferences: a list of integers as Gson JSON in the default
 * preferences, and one date as formatted text in a separate private file. The two use different
 * files and keys, so saving one never touches the other.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MagicDataStore {

    /**
     * A 12-hour clock with an AM/PM marker and whole seconds, so milliseconds are lost on save and
     * a loaded date is truncated to the second.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.US);

    public static ArrayList<Integer> loadMagicList(Context context) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<Integer> arrayList = new ArrayList<>();
        Gson gson = new Gson();
        String json = mPrefs.getString("NEW_GSON_MAGIC_DATA", null);
        // A missing key yields an empty list rather than null.
        if(json == null)
            arrayList = new ArrayList<>();
        else{
            // The TypeToken is needed because the generic List type is erased at runtime, and Gson
            // needs it to build Integer elements.
            Type type = new TypeToken<List<Integer>>(){}.getType();
            arrayList = gson.fromJson(json, type);
        }
        return  arrayList;
    }

    public static void saveMagicList(Context context, ArrayList<Integer> list) {
        try {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefsEditor = mPrefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(list);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following loadMagicList already sees the new list.
            prefsEditor.putString("NEW_GSON_MAGIC_DATA", json).apply();
            Log.v("saveArray: ", json);
        }catch (ConcurrentModificationException e){
            e.printStackTrace();
        }
    }

    public static void saveRecentDate(Context context, Date date){
        SharedPreferences sharedPreferences = context.getSharedPreferences("RecentmagicDataMagic", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("mydatemagicDataMagic", dateFormat.format(date)).apply();
    }

   public static Date loadRecentDate(Context context) {
        Date newdate = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("RecentmagicDataMagic", Context.MODE_PRIVATE);
           // When nothing has been saved, the default is the current time formatted and parsed
           // back, so the first load returns now truncated to seconds. A ParseException leaves the
           // result null.
           newdate = dateFormat.parse(sharedPreferences.getString("mydatemagicDataMagic", dateFormat.format(Calendar.getInstance().getTime())));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newdate;
    }
}
