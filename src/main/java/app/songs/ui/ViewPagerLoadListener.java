/*
 * Handles the filter JSON for the view pager screen. It empties the five ContentCache lists and
 * parses the body with Gson into ContentCache.filterItems. It then rebuilds AppUtils.momentIds
 * from MagicDataStore's saved list, plus each item dated within three days after the stored recent
 * date. Last, it sets a new PagerAdapter on catRecyclerView. Both success and caught errors call
 * AppUtils.dismissLoading, but a null body returns after the cache reset without it.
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

import talvano.magimagicactivity.magiMagicViewPagerActivity;

import org.json.JSONObject;

public class ViewPagerLoadListener implements JSONObjectRequestListener {
    public final magiMagicViewPagerActivity activity;

    public ViewPagerLoadListener(magiMagicViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError networkError) {
        // Only logs and closes the dialog; the cached lists and momentIds keep their earlier
        // contents.
        Log.e("AndroidNetworking", networkError.getErrorDetail());
        AppUtils.dismissLoading();
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // Replaced before the null check, so even a null body leaves these five lists empty.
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
                // Clearing the old list empties it for any adapter still showing it, before
                // filterItems points at a new list.
                ContentCache.filterItems.clear();
                ContentCache.filterItems = new ArrayList<>();
                // A response without "data" leaves filters null; addAll then throws into the outer
                // catch, which still closes the dialog.
                ContentCache.filterItems.addAll(filterResponse.filters);
                Log.e("AndroidNetworking", "" + ContentCache.filterItems.size());
                try {
                    // Unlike the theme screen, other errors here land in the inner catch. The
                    // dialog still closes, but no adapter is set.
                    String recentDate = AppUtils.dateFormat.format(MagicDataStore.loadRecentDate(this.activity));
                    // The format-then-parse round trip drops milliseconds; a failed parse returns
                    // null, and setTime then throws into the inner catch.
                    Date dateToday = AppUtils.dateFormat.parse(recentDate, new ParsePosition(0));
                    Calendar newDateLast = Calendar.getInstance();
                    newDateLast.setTime(dateToday);
                    // Example: 09:30:00 PM on day D gives dateLast of 09:30:00 PM on D+3, and add
                    // rolls over the ends of months.
                    newDateLast.add(Calendar.DATE, 3);
                    Date dateLast = new Date(newDateLast.getTimeInMillis());
                    dateLast = AppUtils.dateFormat.parse(AppUtils.dateFormat.format(dateLast));
                    // The old list object is emptied, then momentIds becomes the saved list, so
                    // the new matches are added after the saved ids.
                    AppUtils.momentIds.clear();
                    AppUtils.momentIds = MagicDataStore.loadMagicList(this.activity);
                    Log.e("CheckMoment:Save", "" + AppUtils.momentIds.size());
                    for (int i = 0; i < ContentCache.filterItems.size(); i++) {
                        FilterItem item = ContentCache.filterItems.get(i);
                        // Empty and unparseable dates are skipped; a null date aborts the rest of
                        // this block.
                        if (!item.date.equals("")) {
                            String uploadDate = item.date;
                            Date uDate = AppUtils.dateFormat.parse(uploadDate, new ParsePosition(0));
                            // Inclusive at both ends, so items dated exactly at dateToday or
                            // dateLast are added.
                            if (uDate != null && uDate.compareTo(dateToday) >= 0 && uDate.compareTo(dateLast) <= 0) {
                                AppUtils.momentIds.add(item.id);
                            }
                        }
                    }
                    // Detached first, then a PagerAdapter built as an inner instance of the
                    // activity over the shared filterItems list.
                    this.activity.catRecyclerView.setAdapter(null);
                    this.activity.adapter = this.activity.new PagerAdapter(ContentCache.filterItems);
                    this.activity.catRecyclerView.setAdapter(this.activity.adapter);
                    AppUtils.dismissLoading();
                } catch (Exception e) {
                    // Printed here, so the outer catch never sees these errors.
                    e.printStackTrace();
                    AppUtils.dismissLoading();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            AppUtils.dismissLoading();
        }
    }
}
