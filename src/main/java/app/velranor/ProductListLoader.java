/*
 * Turns a listing response into the second fragment's face grid. It hides the loading gif, clears
 * the shared static favouriteFaces list and parses the body's "data" array into ProductItem
 * objects. It then installs a new FaceGridAdapter on the trending list. It reads the listener's
 * fragment, so that fragment and its views must exist before run. Because it touches views, it
 * must run on the UI thread.
 */
package app.velranor;

import android.view.View;

import app.velranor.util.ProductItem;

import com.video.magiFaceUtils.magiVELRANORSecondFragment;
import com.video.magiFaceUtils.ResponseHandler;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListLoader implements Runnable{

    public final ResponseHandler listener;
    public final Response response;
    public ProductListLoader(ResponseHandler listener, Response response){

        this.listener = listener;
        this.response = response;
    }

    public void run(){
        listener.fragment.loadingGif.setVisibility(View.GONE);


        // The list is cleared before parsing. A failed parse leaves it empty or partly filled, and
        // no new adapter is set.
        magiVELRANORSecondFragment.favouriteFaces.clear();
        ResponseBody body = this.response.body();
        try {
            // An OkHttp body can be consumed only once, so this runnable should run once per
            // response.
            String responseStr = body.string();
            JSONObject json = new JSONObject(responseStr);
            JSONArray faceList = json.getJSONArray("data");
            for(int i=0;i<faceList.length();i++){
                JSONObject entry = faceList.getJSONObject(i);
                // Each entry needs id, title, thumb and zip. A missing key throws JSONException,
                // which ends the loop and keeps only the entries added before it. Every item
                // starts with favorite set to false.
                ProductItem face = new ProductItem(
                        entry.getInt("id"),
                        entry.getString("title"),
                        entry.getString("thumb"),
                        entry.getString("zip"),
                        false
                );
                magiVELRANORSecondFragment.favouriteFaces.add(face);
            }
            listener.fragment.gridAdapter =  listener.fragment.new FaceGridAdapter(listener.fragment.getActivity(), magiVELRANORSecondFragment.favouriteFaces);
            listener
                    .fragment.trendingList.setAdapter(listener.fragment.gridAdapter);

        }catch (JSONException | IOException e){
            e.printStackTrace();
        }


    }
}
