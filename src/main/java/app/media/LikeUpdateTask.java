package app.media;

import android.os.AsyncTask;

import java.util.ArrayList;

import app.music.picker.JsonHttpParser;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import selrenix.womb.wombo.libmagi.magiAppConst;

/**
 * Posts an effect's new like count (for its link) in the background. It always returns null, so
 * onPostExecute receives null.
 */
public class LikeUpdateTask extends AsyncTask<String, String, String> {
    public JsonHttpParser requester = new JsonHttpParser();
    public String link;
    public String likeCount;
    public static String lastRequestUrl;

    public LikeUpdateTask(String link, String likeCount) {
        this.link = link;
        this.likeCount = likeCount;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... args) {
        try {
            ArrayList<NameValuePair> params = new ArrayList<>();
            // The link and the count go in the URL path; the POST params list is empty.
            String requestUrl = magiAppConst.sortUrl + "/Magi/Update_Like.php/" + link + "/" + likeCount;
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

    }
}
