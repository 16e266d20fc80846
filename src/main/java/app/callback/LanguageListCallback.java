/*
 * Receives the reply to the language list request. A successful reply turns each entry of its data
 * array into a Language on the owning fragment and sets a fresh adapter on the horizontal language
 * list. Either outcome closes the loading dialog if it has been added.
 */
package app.callback;

import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageListCallback implements JSONObjectRequestListener {
    public final SelectSongsFragment owner;

    public LanguageListCallback(SelectSongsFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onError(ANError anError) {
        // An error leaves the language list empty; the toast appears only when the connectivity
        // check fails, so a server error while online shows nothing.
        Log.e("AndroidNetworking", anError.getErrorDetail());
        try {
            if (owner.loadingDialog != null && owner.loadingDialog.isAdded()) {
                try {
                    owner.loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            if (!owner.isNetworkAvailable()) {
                Toast.makeText(owner.getActivity(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries are appended in reply order to the fragment's list, which onCreateView
                // replaces with an empty one before sending the request.
                owner.languages.add(owner.new Language(jsonArray.getJSONObject(i).getInt("id"), jsonArray.getJSONObject(i).getString("name")));
            }
            // The adapter is built only after every entry has parsed; a JSONException midway
            // leaves the list partly filled and no adapter set.
            owner.languageAdapter = owner.new LanguageAdapter(owner.languages);
            owner.languageList.setAdapter(owner.languageAdapter);
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
        if (owner.loadingDialog != null && owner.loadingDialog.isAdded()) {
            try {
                owner.loadingDialog.dismiss();
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
    }


}
