/*
 * On success, Gson parses the JSON array into AppInfo objects that replace appList's contents, and
 * a new MoreAppAdapter over that list is set on the grid. On failure the error detail is logged
 * and the not-found text shown.
 */
package app.songs.ui;

import android.util.Log;
import android.view.View;

import app.AppUtils;
import app.model.AppInfo;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.Arrays;

import talvano.magimagicactivity.magiMagicMoreAppActivity;

/**
 * The answer to the more-apps request: the list of apps, shown in the screen's grid; the loader
 * closes either way, and "not found" shows when there is no app to list.
 */
public class MoreAppsResponseListener implements JSONArrayRequestListener {
    public final magiMagicMoreAppActivity activity;

    public MoreAppsResponseListener(magiMagicMoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        // Cleared in place rather than replaced, so anything holding appList sees the new
        // contents.
        activity.appList.clear();
        activity.appList.addAll(Arrays.asList(new Gson().fromJson(response.toString(), AppInfo[].class)));
        activity.adapter = activity.new MoreAppAdapter(activity, activity.appList);
        activity.recyclerView.setAdapter(activity.adapter);
        activity.notFoundText.setVisibility(activity.appList.isEmpty() ? View.VISIBLE : View.GONE);
        AppUtils.dismissLoading();
    }

    @Override
    public void onError(ANError anError) {
        Log.e("AndroidNetworking", anError.getErrorDetail());
        // The grid keeps whatever adapter it already had; only the message changes.
        activity.notFoundText.setVisibility(View.VISIBLE);
        AppUtils.dismissLoading();
    }
}
