package app.velranor;

import android.view.View;

import app.velranor.util.ProductItem;

import com.video.magiFaceUtils.magiVELRANORSecondFragment;
import com.video.magiFaceUtils.ResponseHandler;

import java.io.IOException;

import k.d0;
import k.f0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the product list response and rebuilds the grid. It changes views, so it must run on the
 * UI thread.
 */
public class ProductListLoader implements Runnable{

    public final ResponseHandler listener;
    public final d0 response;
    public ProductListLoader(ResponseHandler listener, d0 response){

        this.listener = listener;
        this.response = response;
    }

    public void run(){
        listener.fragment.loadingGif.setVisibility(View.GONE);


        // The shared list is cleared first. If parsing fails, it stays empty or partly filled and
        // the adapter is not replaced.
        magiVELRANORSecondFragment.favouriteFaces.clear();
        f0 body = this.response.h;
        try {
            String responseStr = body.o();
            JSONObject json = new JSONObject(responseStr);
            JSONArray faceList = json.getJSONArray("data");
            // Each entry needs id, title, thumb and zip. A missing key throws and ends the loop,
            // keeping the entries already added.
            for(int g=0;g<faceList.length();g++){
                JSONObject entry = faceList.getJSONObject(g);
                ProductItem gift = new ProductItem(
                        entry.getInt("id"),
                        entry.getString("title"),
                        entry.getString("thumb"),
                        entry.getString("zip"),
                        false
                );
                magiVELRANORSecondFragment.favouriteFaces.add(gift);
            }
            listener.fragment.gridAdapter =  listener.fragment.new FeaturedAdapter(listener.fragment.f(), magiVELRANORSecondFragment.favouriteFaces);
            listener
                    .fragment.trendingList.setAdapter(listener.fragment.gridAdapter);

        }catch (JSONException | IOException e){
            e.printStackTrace();
        }


    }
}
