package app.media;

import android.os.AsyncTask;

import java.util.ArrayList;

import app.music.picker.JsonHttpParser;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import selrenix.womb.wombo.libmagi.magiAppConst;

/**
 * Posts a like update for userId and itemId in the background. It always returns null, so
 * onPostExecute receives null.
 */
public class LikeUpdateTask extends AsyncTask<String, String, String> {
    public JsonHttpParser requester = new JsonHttpParser();
    public String userId;
    public String itemId;
    public static String lastRequestUrl;

    public LikeUpdateTask(String userId, String itemId) {
        this.userId = userId;
        this.itemId = itemId;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... args) {
        try {
            ArrayList<NameValuePair> params = new ArrayList<>();
            // The ids go in the URL path; the POST params list is empty.
            String requestUrl = magiAppConst.sortUrl + "/Magi/Update_Like.php/" + userId + "/" + itemId;
            // The static lastRequestUrl keeps the most recent URL across all instances.
            lastRequestUrl = requestUrl;
            JSONObject json = requester.sendRequest(requestUrl, "POST", params);
            json.getInt("success");
        } catch (Exception e) {
            // Failures are only printed and nothing is reported back.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(String s) {
        String result = s;

    }
}
