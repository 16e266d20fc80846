/*
 * Shows a grid of language flags and saves the tapped language's id. onCreate shows a
 * LoadingDialog, checks connectivity, and sends an asynchronous GET to the main-category endpoint
 * whose JSON response goes to LanguageRequestListener. The grid's adapter reads the outer
 * languages list on every call, so the grid shows whatever that list holds when it is drawn. A
 * tap, if online, stores the id in PlaceholderFragment.itemCount and in shared preferences, then
 * either marks the song list for reload and finishes or brings the drawer activity forward.
 */
package com.video.lyricalvideo.magilyricalvideo.magiActivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import app.callback.LanguageRequestListener;
import app.callback.SelectSongsFragment;
import app.dialog.LoadingDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import app.media.PlaceholderFragment;
import app.ui.dimens.util.AppStorage;

import talvano.magimagicFragment.magiMagicHomeActivity;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;

public class MagiLanguageActivity extends BaseActivity {

    public GridView language_grid;
    public ImageView back_arrow;
    public LanguageAdapter languageAdapter;
    /**
     * From the "Changed" extra. When true, tapping a language only marks the song list for reload
     * and finishes; otherwise it returns to the drawer, whose Lyrical tab holds the song list.
     */
    public Boolean languageChanged=false;

    /**
     * Replaced with a fresh empty list in onCreate.
     */
    public ArrayList<LanguageItem> languages = new ArrayList<>();

    /**
     * Shown in onCreate; dismissed here only when the connectivity check fails.
     */
    public LoadingDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magimagic_activity_language);

        language_grid = (GridView) findViewById(R.id.gridview);


        back_arrow = (ImageView) findViewById(R.id.iv_back);

        languageChanged=getIntent().getBooleanExtra("Changed",false);

        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);




        languages =  new ArrayList<MagiLanguageActivity.LanguageItem>();

        // isAdded keeps the dialog from being shown twice.
        if ((loadingDialog != null) && (!loadingDialog.isAdded())) {


            loadingDialog.show(getFragmentManager(), "");
        }

        StringBuilder categoryUrl = new StringBuilder();
        // The endpoint is the home activity's mainUrl followed by /Get_Main_Category.php.
        categoryUrl.append(magiMagicHomeActivity.mainUrl).append("/Get_Main_Category.php");

        // The categories are still requested when the connectivity check itself fails
        boolean requestCategories = true;
        try {
            // Offline: toast, dismiss the dialog, and skip the request.
            if (!isNetworkAvailable(MagiLanguageActivity.this)) {
                Toast.makeText(MagiLanguageActivity.this, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                if ((loadingDialog != null) && (loadingDialog.isAdded())) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                requestCategories = false;
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        if (requestCategories) {
            try {
                // Tagged "test" at low priority; the JSON reply is delivered to
                // LanguageRequestListener built with this activity.
                ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder(categoryUrl.toString());
                builder.setTag("test");
                builder.setPriority(Priority.LOW);
                builder.build().getAsJSONObject(new LanguageRequestListener(MagiLanguageActivity.this));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        // The adapter reads the outer languages field at each call, so entries added later show
        // after the grid refreshes.
        languageAdapter = new LanguageAdapter(getApplicationContext());
        language_grid.setAdapter(languageAdapter);

        back_arrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * Returns true at once when the active network is connected or connecting. Otherwise it scans
     * every network from getAllNetworkInfo, printing each type name, and returns true for the
     * first WIFI or MOBILE network that is both connected and available; if none qualifies it
     * returns false.
     */
    public Boolean isNetworkAvailable(Context context) {
        Boolean isNetworkAvailable = Boolean.valueOf(false);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return Boolean.valueOf(true);
        }
        if (networkInfo == null || !networkInfo.isConnected() || !connectivityManager.getActiveNetworkInfo().isAvailable()) {
            if (networkInfo == null || !networkInfo.isConnected()) {
                for (NetworkInfo network : connectivityManager.getAllNetworkInfo()) {
                    System.out.println(new StringBuilder("get network type :::").append(network.getTypeName()).toString());
                    if ((network.getTypeName().equalsIgnoreCase("WIFI") || network.getTypeName().equalsIgnoreCase("MOBILE"))
                            && network.isConnected() && network.isAvailable()) {
                        return Boolean.valueOf(true);
                    }
                }

                return isNetworkAvailable;
            }
            try {
                HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                urlc.setConnectTimeout(3000);
                urlc.connect();
                if (urlc.getResponseCode() == 200) {
                    return Boolean.valueOf(true);
                }
                return isNetworkAvailable;
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                return isNetworkAvailable;
            } catch (IOException e12) {
                e12.printStackTrace();
                return isNetworkAvailable;
            }
        }
        isNetworkAvailable = Boolean.valueOf(true);
        return isNetworkAvailable;
    }

    /**
     * languageId is the value saved as the user's language; languageName, lowercased, picks the
     * flag drawable.
     */
    public class LanguageItem {
        public int languageId;
        public String languageName;

        public LanguageItem(int id, String name) {
            languageId = id;
            languageName = name;
        }
    }

    public class LanguageAdapter extends BaseAdapter {
        public Context mContext;

        public LanguageAdapter(Context context) {
            mContext = context;
        }

        /**
         * Read from the outer activity's languages list at each call, not from a copy.
         */
        public int getCount() {
            return languages.size();
        }

        public Object getItem(int position) {
            // Returns null; callers index languages directly.
            return null;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view is reused only when it carries a ViewHolder tag.
            if (view == null || view.getTag() == null) {
                holder = new ViewHolder();
                view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.magic_adepter_language, null);
                holder.flagImage = (ImageView) view.findViewById(R.id.iv_lan);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The drawable is looked up by name: "lan_" plus the lowercased language name, so
            // "Hindi" gives lan_hindi.
            holder.flagImage.setImageResource(getResources().getIdentifier(new StringBuilder("lan_").append(languages.get(position).languageName.toLowerCase()).toString(), "drawable", getPackageName()));

            // A new listener is set on each bind so it captures the current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked again at tap time; offline, nothing is saved and
                    // only a toast is shown.
                    if (isNetworkAvailable(getApplicationContext())) {

                        // The id goes both into the static field and into the "LanguageLMagic"
                        // preferences under the key from R.string.setlanguage; apply writes
                        // asynchronously.
                        PlaceholderFragment.itemCount = languages.get(position).languageId;


                        getSharedPreferences("LanguageLMagic", Context.MODE_PRIVATE).edit().putInt(getString(R.string.setlanguage), MagiLanguageActivity.this.languages.get(position).languageId).apply();
                        if (languageChanged) {

                            try{
                                // Reached when the activity was opened with "Changed" true.
                                SelectSongsFragment.needsReload=true;

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            finish();

                        } else {
                            // CLEAR_TOP with SINGLE_TOP reuses an existing drawer instance and
                            // removes the activities above it, instead of stacking a new one;
                            // afterLaunch then runs before this activity finishes.
                            startActivity(new Intent(MagiLanguageActivity.this, magiDrawerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            AppStorage.afterLaunch(MagiLanguageActivity.this);
                            finish();

                        }
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                }
            });
            return view;
        }

        public class ViewHolder {
            public ImageView flagImage;

            public ViewHolder() {
            }
        }
    }
}
