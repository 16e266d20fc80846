/*
 * Fetches the songs of one category tab from a server as JSON, lists them with a download mark,
 * and opens an audio dialog when a row is tapped. onCreateView resets the lists and calls
 * loadLyrics, whose response fills lyrics (the rows shown) and allLyrics (the full set), then
 * attaches the adapter. filter rebuilds lyrics from allLyrics, and getView reads lyrics on every
 * call. Choosing a song in the dialog writes it into static fields of magiMagicHomeActivity and
 * LyricsHolder, then starts MagiImagePickerActivity. Failed loads are retried through
 * isNetworkAvailable and the retries counter.
 */
package app.sticker.lyrics.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.AppUtils;
import app.callback.SelectSongsFragment;
import app.dialog.AudioDialog;
import app.dialog.LoadingDialog;
import app.lyrics.LyricsHolder;
import app.ui.dimens.storage.AppStorage;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiImagePickerActivity;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import talvano.magimagicFragment.magiMagicHomeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;

@SuppressLint("ValidFragment")
public class LyricsFragment extends Fragment {
    /**
     * Built once per view, and attached to listView only after a successful response. It reads the
     * outer lyrics field on each call, so it sees whichever list object that field holds.
     */
    public LyricsAdapter adapter;
    public GifImageView gifImageView;



    public LoadingDialog loadingDialog;
    public LayoutInflater layoutInflater;
    /**
     * The rows the adapter shows. loadLyrics swaps in a new list object and filter empties and
     * refills it in place.
     */
    public ArrayList<LyricsFragment.LyricItem> lyrics = new ArrayList<>();
    /**
     * The full set from the last successful response. filter copies from it, so clearing it leaves
     * every search empty.
     */
    public ArrayList<LyricsFragment.LyricItem> allLyrics = new ArrayList<>();
    /**
     * Read again from the arguments in onCreateView, so the value passed to the constructor is not
     * the only source.
     */
    public int tabIndex = 0;
    public ListView listView;
    /** Requests repeated after a failed load while a network is present: three at most; a reply clears it. */
    public int retries = 0;

    /**
     * tabIndex indexes SelectSongsFragment.categories. It is kept in the arguments too, so a
     * system-recreated instance, made with the empty constructor, reads it back.
     */
    @SuppressLint("ValidFragment")
    public LyricsFragment(int tabIndex) {
        this.tabIndex = tabIndex;
        Bundle arguments = new Bundle();
        arguments.putInt("tabIndex", tabIndex);
        setArguments(arguments);
    }

    /**
     * Used when the system recreates the fragment. tabIndex is then 0 until onCreateView reads the
     * arguments.
     */
    public LyricsFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.magimagic_fragment_tab, container, false);
        this.listView = v.findViewById(R.id.listview);
        this.gifImageView = v.findViewById(R.id.iv_loading);
        // The adapter's getView inflates every row with this inflater, so it must be set before
        // the adapter draws.
        this.layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (getArguments() != null) {
            this.tabIndex = getArguments().getInt("tabIndex");
        }
        // Both lists start empty for each new view, so rows from an earlier view of the same
        // instance are not kept.
        this.lyrics.clear();
        this.lyrics = new ArrayList<>();
        this.allLyrics.clear();
        this.allLyrics = new ArrayList<>();
        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);

        // Created here but not attached; onResponse attaches it once data has arrived.
        this.adapter = new LyricsFragment.LyricsAdapter(this.getContext());

        // Must run after loadingDialog and gifImageView are set: loadLyrics does nothing while
        // loadingDialog is null and shows the loading gif.
        loadLyrics();

        return v;
    }


    /**
     * Rows come from the outer lyrics list by position. getItem and getItemId both return the
     * position itself, so callers read lyrics.get(position) for the item.
     */
    public class LyricsAdapter extends BaseAdapter {

        private SparseBooleanArray mSelectedItemsIds;
        /**
         * Starts at -1, so the first inflated row gets icon 0. Later rows get 1, 2, 3, 4, then 0
         * again. Recycled rows keep the icon they were given.
         */
        public int iconIndex = -1;

        /**
         * Matches a case-insensitive substring of the name in the default locale. For example, the
         * query "Love" keeps a song named "Endless love". A null query throws before lyrics is
         * cleared; the exception is caught, so the list is left as it was and no redraw happens.
         */
        public void filter(String query) {
            try {
                String lowerQuery = query.toLowerCase(Locale.getDefault());
                lyrics.clear();
                if (lowerQuery.length() == 0) {
                    try {
                        lyrics.addAll(allLyrics);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        for (LyricsFragment.LyricItem item : allLyrics) {
                            if (item.name.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                                try {
                                    lyrics.add(item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Redraws the list from the rebuilt lyrics. This runs for an empty query too, so
                // the full list comes back.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public LyricsAdapter(Context context) {
            mSelectedItemsIds = new SparseBooleanArray();
        }


        @Override
        public int getCount() {
            return lyrics.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View rowView, final ViewGroup parent) {


            LyricViewHolder holder;

            // The icon is set only when a row is first inflated, so a recycled row keeps it. The
            // download mark, the name and the click listener are set for the current position
            // below.
            if (rowView == null) {
                holder = new LyricViewHolder();


                rowView = layoutInflater.inflate(R.layout.magimagic_adepter_lyrics, parent, false);


                holder.nameText = rowView.findViewById(R.id.tv_lyrics_name);
                holder.downloadIcon = rowView.findViewById(R.id.imgdownload);
                holder.audioIcon = rowView.findViewById(R.id.imgAudio);
                // Cycle through the five audio icons
                if (iconIndex >= 4) {
                    iconIndex = 0;
                } else {
                    iconIndex += 1;
                }
                holder.audioIcon.setImageResource(AppUtils.mainImageResIds[iconIndex]);

                rowView.setTag(holder);


            } else {
                holder = (LyricViewHolder) rowView.getTag();
            }
            // Mark songs whose audio file is already downloaded
            File file = new File(lyrics.get(position).audioPath);
            if (new File(AppStorage.baseDir + "/mp3/" + file.getName()).exists()) {
                holder.downloadIcon.setImageResource(R.drawable.ic_done_m);
            } else {
                holder.downloadIcon.setImageResource(R.drawable.imgdown);
            }


            holder.nameText.setText(lyrics.get(position).name);
            // The listener is replaced on every bind. This way a recycled row opens the song at
            // its current position, not the one it was first drawn for.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Passes the row's name, size and path, plus two callbacks. The second
                        // callback only reattaches the adapter.
                        AudioDialog audioDialog = new AudioDialog(lyrics.get(position).name, lyrics.get(position).audioSize, lyrics.get(position).audioPath, new AudioDialog.AudioSelectListener() {
                            @Override
                            public void onAudioSelected(Dialog dialog, String audioPath, String audioName) {
                                try {
                                    listView.setAdapter(adapter);


                                    // The choice is passed on through static fields rather than
                                    // Intent extras. All of them are set before the picker
                                    // activity is started.
                                    magiMagicHomeActivity.categoryUrl = audioPath;
                                    magiMagicHomeActivity.lyricalUrl = AppStorage.lyricalPath;
                                    LyricsHolder.lyrics = null;
                                    LyricsHolder.lyrics = lyrics.get(position).lyrics;


                                    magiMagicHomeActivity.selectedCategory = lyrics.get(position).name;

                                    try {
                                        startActivity(new Intent(getActivity(), MagiImagePickerActivity.class));
                                        app.ui.dimens.util.AppStorage.afterLaunch(getActivity());
                                        // The dialog is dismissed only after startActivity and
                                        // afterLaunch succeed. If either throws, the dialog stays
                                        // open.
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, () -> {
                            listView.setAdapter(adapter);

                        });
                        audioDialog.setCancelable(false);
                        // getDialog() is null until the dialog fragment has built its dialog,
                        // which happens after show. The setCancelable call on the fragment itself
                        // covers that case.
                        if (audioDialog.getDialog() != null) {
                            audioDialog.getDialog().setCancelable(false);
                        }

                        audioDialog.show(getFragmentManager(), "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            return rowView;
        }

        public class LyricViewHolder {
            public ImageView audioIcon;
            public TextView nameText;
            public ImageView downloadIcon;
        }


    }


    /**
     * Replaces lyrics with an empty list before the request. The request is asynchronous, so rows
     * appear only in onResponse. If mainUrl is null, no request is made and the loading gif stays
     * visible.
     */
    public void loadLyrics() {
        lyrics = new ArrayList<>();
        try {
            if (loadingDialog != null) {
                gifImageView.setVisibility(View.VISIBLE);
                if (magiMagicHomeActivity.mainUrl != null) {


                    // With storedStatus 1 and a category id of 7, the URL is mainUrl +
                    // "/Get_Data.php/1/7". A tabIndex outside categories throws here; the outer
                    // catch takes it, and the gif stays visible.
                    String url = magiMagicHomeActivity.mainUrl + "/Get_Data.php" + "/" + magiDrawerActivity.storedStatus + "/" + SelectSongsFragment.categories.get(tabIndex).id;

                    // The "test" tag groups requests so the networking library can cancel them by
                    // tag. Priority LOW lets other queued requests go first.
                    ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder(url)
                            .setTag("test")
                            .setPriority(Priority.LOW);

                    ANRequest request = builder.build();


                    request.getAsJSONObject(new JSONObjectRequestListener() {

                        @Override
                        public void onError(ANError error) {
                            try {
                                gifImageView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // With a network reported as present, the whole request is
                                // repeated at once, again from an empty lyrics list, three times
                                // at most; then the user is told. A detached fragment makes
                                // getActivity() null, and the exception is caught.
                                if (isNetworkAvailable(getActivity()) && retries++ < 3) {
                                    loadLyrics();
                                } else {
                                    Toast.makeText(getContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onResponse(JSONObject response) {
                            // Reset on any reply, even one with no usable data, so a later failure
                            // gets a fresh three retries.
                            retries = 0;
                            try {

                                if (response.has("data")) {
                                    // Only an array under "data" is read; an object is skipped. If
                                    // "data" is JSON null, optJSONObject returns null and
                                    // getJSONArray throws JSONException, which is logged. In both
                                    // cases the list stays empty and the adapter is not attached.
                                    if (response.optJSONObject("data") == null) {
                                        JSONArray jsonArray = response.getJSONArray("data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            try {
                                                // Each entry needs the "name", "lyrics" and "audio"
                                                // strings and an int "audio_size". An entry missing
                                                // one is skipped alone, and the rest are still
                                                // added.
                                                LyricItem item = new LyricItem(i, jsonArray.getJSONObject(i).getString("name"), jsonArray.getJSONObject(i).getString("lyrics"), jsonArray.getJSONObject(i).getString("audio"), jsonArray.getJSONObject(i).getInt("audio_size"));
                                                lyrics.add(item);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        try {
                                            // Copies the loaded rows so filter can bring them back
                                            // later.
                                            allLyrics.addAll(lyrics);
                                            listView.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("Volly", "" + e);
                            }
                            try {
                                // Hidden after every reply, whether or not it parsed.
                                gifImageView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * One song as it came from the server. The pos argument is not stored.
     */
    public class LyricItem {
        public String name;
        public String lyrics;
        public String audioPath;
        public int audioSize;

        public LyricItem(int pos, String name, String lyrics, String audioPath, int audioSize) {
            this.name = name;
            this.lyrics = lyrics;
            this.audioPath = audioPath;
            this.audioSize = audioSize;
        }
    }


    /**
     * Returns true at once when the active network is connected or connecting. Otherwise it checks
     * each network from getAllNetworkInfo whose type name is WIFI or MOBILE (in any case), and the
     * first one that is both connected and available gives true. A null context throws
     * NullPointerException; onError catches it and shows no toast.
     */
    public Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            if (activeNetwork == null || !activeNetwork.isConnected() || !connectivity.getActiveNetworkInfo().isAvailable()) {
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                    for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
                        System.out.println("get network type :::" + network.getTypeName());
                        if (network.getTypeName().equalsIgnoreCase("WIFI") || network.getTypeName().equalsIgnoreCase("MOBILE")) {
                            if (network.isConnected() && network.isAvailable()) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                    connection.setConnectTimeout(3000);
                    connection.connect();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        return true;
                    }
                    return false;
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                    return false;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return false;
                }
            }
            return true;
        }
        return true;
    }


}
