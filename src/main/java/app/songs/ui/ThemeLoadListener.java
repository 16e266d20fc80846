/*
 * Handles the filter JSON for the theme screen. It empties the five ContentCache lists and parses
 * the body with Gson into ContentCache.filterItems. It then rebuilds AppUtils.momentIds from the
 * saved list in MagicDataStore, plus every item dated from the stored recent date to three days
 * later. Last, it gives the category list a new ThemeAdapter. Success and errors both end with
 * AppUtils.dismissLoading; a null body returns after the cache reset without dismissing.
 */
package app.songs.ui;

import android.util.Log;

import app.AppUtils;
import app.MagicDataStore;
import app.data.ContentCache;
import app.model.FilterItem;
import app.model.FilterResponse;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.google.gson.Gson;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import talvano.magimagicactivity.magiMagicTheme2Activity;

import org.json.JSONObject;

public class ThemeLoadListener implements JSONObjectRequestListener {
    public final magiMagicTheme2Activity activity;

    public ThemeLoadListener(magiMagicTheme2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // The caches are replaced before the null check, so even a null body wipes them.
            ContentCache.ids = new ArrayList<>();
            ContentCache.names = new ArrayList<>();
            ContentCache.zipNames = new ArrayList<>();
            ContentCache.dates = new ArrayList<>();
            ContentCache.imageUrls = new ArrayList<>();
            ContentCache.ids.clear();
            ContentCache.names.clear();
            ContentCache.zipNames.clear();
            ContentCache.dates.clear();
            ContentCache.imageUrls.clear();
            if (jsonObject != null) {
                FilterResponse filterResponse = new Gson().fromJson(jsonObject.toString(), FilterResponse.class);
                // Clearing the old list also empties it for anything still holding that object,
                // such as the current adapter.
                ContentCache.filterItems.clear();
                ContentCache.filterItems = new ArrayList<>();
                // With no "data" key, filters is null and addAll throws into the outer catch, so
                // the dialog closes and no new adapter is set.
                ContentCache.filterItems.addAll(filterResponse.filters);
                Log.e("AndroidNetworking", "" + ContentCache.filterItems.size());
                // The round trip through dateFormat drops milliseconds, matching the precision of
                // item dates. If the parse fails it returns null, and setTime then throws.
                String recentDate = AppUtils.dateFormat.format(MagicDataStore.loadRecentDate(this.activity.activity));
                Date dateToday = AppUtils.dateFormat.parse(recentDate, new ParsePosition(0));
                Calendar newDateLast = Calendar.getInstance();
                newDateLast.setTime(dateToday);
                // Example: 10:00:00 AM on day D gives dateLast of 10:00:00 AM on day D+3.
                // Calendar.add carries across the ends of months and years.
                newDateLast.add(Calendar.DATE, 3);
                Date dateLast = new Date(newDateLast.getTimeInMillis());
                dateLast = AppUtils.dateFormat.parse(AppUtils.dateFormat.format(dateLast));
                // The old list object is emptied; the loaded saved list then becomes momentIds, so
                // the matches below are added to the saved ids.
                AppUtils.momentIds.clear();
                AppUtils.momentIds = MagicDataStore.loadMagicList(this.activity.activity);
                Log.e("CheckMoment:Save", "" + AppUtils.momentIds.size());
                for (int i = 0; i < ContentCache.filterItems.size(); i++) {
                    FilterItem item = ContentCache.filterItems.get(i);
                    // Items with an empty or unparseable date are skipped. A null date throws and
                    // ends the whole load at the outer catch.
                    if (!item.date.equals("")) {
                        String uploadDate = item.date;
                        Date uDate = AppUtils.dateFormat.parse(uploadDate, new ParsePosition(0));
                        // Both ends are inclusive: an item dated exactly dateToday or exactly
                        // dateLast counts.
                        if (uDate != null && uDate.compareTo(dateToday) >= 0 && uDate.compareTo(dateLast) <= 0) {
                            AppUtils.momentIds.add(item.id);
                        }
                    }
                }
                try {
                    // The adapter is an inner instance of the activity and shares the filterItems
                    // list with ContentCache.
                    this.activity.categoryList.setAdapter(null);
                    this.activity.adapter = this.activity.new ThemeAdapter(ContentCache.filterItems);
                    this.activity.categoryList.setAdapter(this.activity.adapter);
                    AppUtils.dismissLoading();
                } catch (Exception e) {
                    AppUtils.dismissLoading();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            AppUtils.dismissLoading();
        }
    }

    @Override
    public void onError(ANError networkError) {
        Log.e("AndroidNetworking", networkError.getErrorDetail());
        AppUtils.dismissLoading();
    }
}
