/*
 * Handles the JSON result of a language-list network request for MagiLanguageActivity. On success
 * it appends one LanguageItem per element of the "data" array to the activity's list and refreshes
 * the adapter. On both success and error it dismisses the loading dialog if that dialog is still
 * added.
 */
package app.callback;

import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiLanguageActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageRequestListener implements JSONObjectRequestListener {
    public final MagiLanguageActivity activity;

    public LanguageRequestListener(MagiLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing or non-array "data" throws JSONException, which skips the adapter refresh
            // but still reaches the dialog dismissal below.
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                // Each element needs an int "id" and a string "name". A bad element ends the loop
                // after earlier items were already added, leaving the list partly filled and not
                // refreshed.
                activity.languages.add(activity.new LanguageItem(data.getJSONObject(i).getInt("id"), data.getJSONObject(i).getString("name")));
            }
            activity.languageAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The isAdded check skips dialogs that are not attached, and any error from dismiss is
        // printed and ignored.
        if (activity.loadingDialog != null && activity.loadingDialog.isAdded()) {
            try {
                activity.loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(ANError anError) {
        // The error detail is logged with the networking tag whether or not a toast follows.
        Log.e("AndroidNetworking", anError.getErrorDetail());
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isAdded()) {
                try {
                    activity.loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // A short toast appears only when there is no network. Other errors are only
        // logged.
        try {
                    if (!activity.isNetworkAvailable(activity.getApplicationContext())) {
                Toast.makeText(activity.getApplicationContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
