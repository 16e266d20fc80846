/*
 * Both grids are filled by the same MagicListTask: loadTrending and loadLiked each start a task
 * that posts the sort style to a server URL, parses the rows in the background, and on the main
 * thread copies them into fetchedItems and calls showList with its mode. onCreateView finds the
 * views, starts the asset copy and both loads, and shows a blocking dialog when there is no
 * network. onResume refreshes the shared screenWidth and retries the ads. Likes are stored per
 * title in AppStorage, and a like changed in the trending grid sets needsRefresh so the liked list
 * reloads on its next tab switch.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.AdManager;
import app.AppUtils;

import util.StringAppender;

import app.files.FileUtils;
import app.files.MediaPaths;

import app.music.picker.ItemInfo;
import app.music.picker.JsonHttpParser;

import app.ui.dimens.storage.AppStorage;

import com.bumptech.glide.Glide;

import com.github.ybq.android.spinkit.SpinKitView;

import talvano.magiMagicMyApplication;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import selrenix.womb.wombo.R;
import selrenix.womb.wombo.libmagi.magiAppConst;

/**
 * Home screen with two tabs, a trending list and a liked list, each a two-column staggered grid.
 * Both are filled from server responses through the shared fetchedItems buffer.
 */
public class MagiTabFragment extends Fragment {

    /**
     * Set in onCreateView; the listeners, tasks and highlightTab use it after that method has
     * returned.
     */
    public Activity activity;
    /**
     * Handed to each SyncItemAdapter by reference, and refilled in place by showList.
     */
    public ArrayList<ItemInfo> trendingItems = new ArrayList<>();
    /**
     * Shared buffer that both load tasks clear and refill. showList copies it into trendingItems
     * or likedItems, so the buffer can be overwritten by the next load without changing what is
     * shown.
     */
    public ArrayList<ItemInfo> fetchedItems = new ArrayList<>();
    public ArrayList<ItemInfo> likedItems = new ArrayList<>();
    /**
     * Static, so every instance shares it. onResume refreshes it from the current activity.
     */
    public static int screenWidth;

    // Set when a like changes in the trending list; the liked list reloads on its next tab switch.
    public boolean needsRefresh = false;

    public RecyclerView trendingList, likedList;
    public LinearLayout topLayout;
    public CardView trendingCard, mostLikeCard;
    public TextView trendingTab, mostLikeTab;
    public RelativeLayout categoryLayout;

    public SyncItemAdapter syncAdapter;
    public OfflineItemAdapter offlineAdapter;
    public SpinKitView loadingSpinner;

    public View networkDialogView;
    /**
     * Only built when the fragment starts offline; null otherwise.
     */
    public android.app.AlertDialog networkDialog;

    @Override
    public void onResume() {
        super.onResume();
        // activity is assigned in onCreateView, which runs before onResume.
        screenWidth = AppStorage.getScreenWidth(this.activity);

        // Runs on every resume, so returning to this tab tries again to load ads that failed.
        AdManager.retryAdLoads(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magifragment_magi, container, false);
        activity = getActivity();

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);

        // Runs before any list task starts, so the adapters made later find AppStorage set up.
        AppStorage.initialize();

        magiMagicMyApplication instance = magiMagicMyApplication.instance;

        loadingSpinner = view.findViewById(R.id.progressSpinKit);
        trendingList = view.findViewById(R.id.recyclerViewTrending);
        likedList = view.findViewById(R.id.recyclerViewLike);
        trendingCard = view.findViewById(R.id.cvTrending);
        mostLikeCard = view.findViewById(R.id.cvMostLike);
        categoryLayout = view.findViewById(R.id.rlCat);
        topLayout = view.findViewById(R.id.llTop);
        trendingTab = view.findViewById(R.id.txtTrending);
        mostLikeTab = view.findViewById(R.id.txtMostLike);

        // Both grids get the same margin and two vertical staggered columns, so the random cell
        // heights set on bind can interleave.
        trendingList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin)));
        trendingList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        likedList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin)));
        likedList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // Start on the trending tab. The liked adapter is attached now over likedItems so that
        // showList(false) only has to notify it.
        trendingList.setVisibility(View.VISIBLE);
        likedList.setVisibility(View.GONE);

        offlineAdapter = new OfflineItemAdapter(getActivity(), likedItems);
        likedList.setAdapter(offlineAdapter);
        // highlightTab reads the activity field, so it has to come after the assignment above.
        highlightTab(true);

        // Copies the bundled sample media to storage in the background, in parallel with the two
        // list loads.
        AssetCopyTask copyTask = new AssetCopyTask();
        copyTask.execute(new Void[]{});

        // Switching back to trending only toggles visibility; it never reloads.
        trendingTab.setOnClickListener(v -> {
            AppUtils.startBounceAnimation(getActivity(), v);
            highlightTab(true);
            trendingList.setVisibility(View.VISIBLE);
            likedList.setVisibility(View.GONE);
        });
        mostLikeTab.setOnClickListener(v -> {
            AppUtils.startBounceAnimation(getActivity(), v);
            highlightTab(false);
            likedList.setVisibility(View.VISIBLE);
            trendingList.setVisibility(View.GONE);

            // Reload the liked list only if a like changed since the last switch.
            if (needsRefresh) {
                // Cleared before the load starts, so a like made while it runs marks the list
                // again.
                needsRefresh = false;
                loadLiked();
            }
        });

        // Both requests run at once and both fill fetchedItems. Each onPostExecute clears, fills
        // and copies the buffer in one main-thread pass, so one result cannot mix into the other.
        loadTrending();
        loadLiked();

        // Without a network the dialog blocks the screen. It cannot be cancelled, and only Retry
        // closes it, once a connection is present.
        if (!magiMagicMyApplication.isNetworkConnected(this.activity)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
            this.networkDialogView = getLayoutInflater().inflate(R.layout.magic_dialog_network, null);
            dialogBuilder.setView(this.networkDialogView);
            TextView videoNameText = (TextView) this.networkDialogView.findViewById(R.id.txtVideoName);
            TextView waitText = (TextView) this.networkDialogView.findViewById(R.id.txtWait);
            ((TextView) this.networkDialogView.findViewById(R.id.txtRetry)).setOnClickListener(view2 -> {
                AppUtils.startBounceAnimation(this.activity, view2);
                // While still offline Retry does nothing and the dialog stays open. Once online it
                // reloads the banner and both lists.
                if (magiMagicMyApplication.isNetworkConnected(this.activity)) {
                    this.networkDialog.dismiss();
                    AdManager.loadFbBannerAd(this.activity, this.activity.findViewById(R.id.magillBanner));
                    loadTrending();
                    loadLiked();
                }
            });
            this.networkDialog = dialogBuilder.create();
            // The window exists once create has run, which lets its background be set before show.
            Window w = this.networkDialog.getWindow();
            // Only the inflated layout is visible.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.networkDialog.setCancelable(false);
            this.networkDialog.setCanceledOnTouchOutside(false);
            this.networkDialog.show();
        }

        return view;
    }

    /**
     * Copies the freshly loaded buffer into the list for its mode. Trending gets a new adapter
     * each time. The liked adapter already holds likedItems, so a notify is enough.
     */
    public void showList(boolean trending) {
        if (trending) {
            trendingItems.clear();
            trendingItems.addAll(fetchedItems);
            // A fresh adapter on every load, which also drops holders pooled for the old
            // positions.
            syncAdapter = new SyncItemAdapter(getActivity(), trendingItems);
            trendingList.setAdapter(syncAdapter);
        } else {
            likedItems.clear();
            likedItems.addAll(fetchedItems);
            offlineAdapter.notifyDataSetChanged();
        }
    }

    public void loadTrending() {
        // A new task on every call, since an AsyncTask can run only once.
        new MagicListTask(getActivity(), fetchedItems, null, true).execute();
    }

    public final void loadLiked() {
        new MagicListTask(getActivity(), fetchedItems, null, false).execute();
    }

    /**
     * Posts the current style to the trending or liked URL and turns the JSON rows into ItemInfo
     * entries in targetList.
     */
    public class MagicListTask extends AsyncTask<String, String, String> {
        public JsonHttpParser jsonClient = new JsonHttpParser();

        public Activity activity;
        public boolean trendingMode;
        public FrameLayout container;
        /**
         * The rows of one response as string maps, filled in doInBackground and read in
         * onPostExecute.
         */
        public ArrayList<HashMap<String, String>> items;
        public ArrayList<ItemInfo> targetList;
        public JSONArray magicSlides = null;
        public String url;

        @Override
        public void onPreExecute() {
            // Both tasks share the one spinner, so whichever finishes first hides it while the
            // other may still be running.
            super.onPreExecute();
            if (loadingSpinner != null)
                loadingSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            // Reset on every run, so an empty list after a failed request means "nothing new", not
            // stale rows.
            this.items = new ArrayList<>();
            try {
                // The form body carries a single field, style.
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("style", "" + magiAppConst.sortMode));
                // Runs on the background thread, so this blocking request does not hold up the UI.
                JSONObject jsonObject = jsonClient.sendRequest(url, "POST", nameValuePairs);
                // No response leaves items empty, and onPostExecute then keeps the lists already
                // on screen.
                if (jsonObject == null) return "";
                // Logs the whole response on every load.
                Log.d("All Products: ", jsonObject.toString());
                // Any success value other than 1 is treated like no data.
                if (jsonObject.getInt("success") == 1) {

                    this.magicSlides = jsonObject.getJSONArray("table_magic_slideshow");

                    String packageName = this.activity.getPackageName();
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    String storagePath = externalStorageDirectory.getPath();

                    // A missing key throws JSONException and ends the loop. Rows parsed before it
                    // are kept and still shown.
                    for (int i = 0; i < this.magicSlides.length(); i++) {
                        JSONObject magicObj = this.magicSlides.getJSONObject(i);
                        String id = magicObj.getString("id");
                        String icon = magicObj.getString("icon");
                        String link = magicObj.getString("link");
                        String lock = magicObj.getString("lock");
                        String txtName = magicObj.getString("text_name");
                        String downCount = magicObj.getString("download_count");
                        String sizeMB = magicObj.getString("size_mb");
                        String like_photo = magicObj.getString("like_photo");
                        String music = magicObj.getString("music");

                        // Called for every row; after the first row the folders already exist and
                        // mkdirs does nothing.
                        MediaPaths.createMediaDirectories();

                        // AsyncTask makes these writes visible to onPostExecute, which reads them
                        // on the main thread.
                        HashMap<String, String> viewData = new HashMap<>();

                        viewData.put("id", id);
                        viewData.put("icon", icon);
                        viewData.put("link", link);
                        viewData.put("lock", lock);
                        viewData.put("text_name", txtName);
                        viewData.put("download_count", downCount);
                        viewData.put("size_mb", sizeMB);
                        viewData.put("like_photo", like_photo);
                        viewData.put("music", music);

                        this.items.add(viewData);
                    }
                    // onPostExecute ignores the returned value and looks only at items.
                    return null;
                } else {
                    return null;
                }
            } catch (JSONException e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
            if (loadingSpinner != null)
                loadingSpinner.setVisibility(View.GONE);
            try {
                // Any progress dialog opened through LoadingDialogKt is closed as well, whatever
                // the result.
                LoadingDialogKt.hideProgressDialog();
                // Return before clearing, so a failed or empty load leaves targetList and the
                // visible list unchanged.
                if (this.items.size() == 0) return;

                this.targetList.clear();
                for (int i = 0; i < this.items.size(); i++) {
                    String strlink = this.items.get(i).get("link");
                    String strim = this.items.get(i).get("icon");
                    String strlook = this.items.get(i).get("lock");
                    String strdirection = this.items.get(i).get("youtube");
                    String strtxtname = this.items.get(i).get("text_name");
                    String strtxtdown = this.items.get(i).get("download_count");
                    String strtxtsize = this.items.get(i).get("size_mb");
                    String strlikephoto = this.items.get(i).get("like_photo");
                    String strmusic = this.items.get(i).get("music");
                    ItemInfo data = new ItemInfo(strlink, strim, strlook, strdirection, strtxtname, strtxtdown, strtxtsize, strlikephoto, strmusic);
                    this.targetList.add(data);
                }
                // Exceptions here, including from the adapters, are swallowed, so a failed refresh
                // shows nothing new.
                showList(this.trendingMode);
            } catch (Exception e) {
            }
        }

        /**
         * The mode picks the URL: true for the trending data URL, false for the like list URL.
         */
        public MagicListTask(Activity act, ArrayList<ItemInfo> slideItems, FrameLayout frame, boolean trendingMode) {
            this.activity = act;
            this.container = frame;
            this.trendingMode = trendingMode;
            this.targetList = slideItems;
            // The URL is chosen once, at construction, from the mode.
            this.url = trendingMode ? MediaPaths.getMagiDataUrl() : MediaPaths.getLikeListUrl();
        }
    }

    /**
     * Swaps text and card colours so that exactly one tab appears selected.
     */
    public final void highlightTab(boolean isTrending) {
        // Both tabs are set on every call, so the result never depends on the previous state: the
        // selected one gets white text on a color1 card, the other color1 text on white.
        if (isTrending) {
            trendingTab.setTextColor(activity.getResources().getColor(R.color.white));
            trendingCard.setCardBackgroundColor(activity.getResources().getColor(R.color.color1));
            mostLikeTab.setTextColor(activity.getResources().getColor(R.color.color1));
            mostLikeCard.setCardBackgroundColor(activity.getResources().getColor(R.color.white));
        } else {
            trendingTab.setTextColor(activity.getResources().getColor(R.color.color1));
            trendingCard.setCardBackgroundColor(activity.getResources().getColor(R.color.white));
            mostLikeTab.setTextColor(activity.getResources().getColor(R.color.white));
            mostLikeCard.setCardBackgroundColor(activity.getResources().getColor(R.color.color1));
        }
    }

    /**
     * Trending grid. Its like button toggles the stored like flag and adjusts the count held in
     * category.
     */
    public class SyncItemAdapter extends RecyclerView.Adapter<SyncItemAdapter.SyncItemHolder> {

        public List<ItemInfo> items;
        public Activity activity;
        public final MagiTabFragment fragment = MagiTabFragment.this;

        /**
         * raw is kept by reference, so showList's changes to trendingItems show up on the next
         * notify.
         */
        public SyncItemAdapter(Activity activity2, List<ItemInfo> raw) {
            this.items = raw;
            this.activity = activity2;
        }


        @Override
        public SyncItemHolder onCreateViewHolder(ViewGroup item, int viewType) {
            View view = StringAppender.inflate(item, R.layout.magiitem_home, item, false);
            return new SyncItemHolder(view);
        }

        @Override
        public void onBindViewHolder(SyncItemHolder mh, int mi) {
            // mi is the bound position captured at bind time. Because each position has its own
            // view type, the holder keeps this position.
            mh.itemView.setOnClickListener(new SyncItemClickListener(this, mi));
            mh.likeImage.setOnClickListener(v -> {
                AppUtils.startBounceAnimation(getActivity(), v);
                // Read when the icon is tapped, so it reflects items at that moment.
                String link = this.items.get(mi).title;
                // The like state is stored per title, so items that share a title share one like
                // flag.
                if (!AppStorage.isLiked(activity, link)) {
                    int o = 0;
                    try {
                        // The ItemInfo is changed in place; set writes back the same object, so
                        // trendingItems sees the new count without a copy.
                        ItemInfo a = this.items.get(mi);
                        // category holds the like count as text, e.g. "4" becomes "5". If the text
                        // is not a number the count stays as it is, but the icon and stored flag
                        // still toggle.
                        o = Integer.parseInt(a.category);
                        a.category = String.valueOf(o + 1);
                        this.items.set(mi, a);

                        // The new count goes to the server in the background; the local count has
                        // already changed, whatever that request returns.
                        LikeUpdateTask likeTask = new LikeUpdateTask(a.title, a.category);
                        likeTask.execute();
                    } catch (Exception e) {

                    }
                    Glide.with(activity).load(Integer.valueOf(R.drawable.imglike)).into(mh.likeImage);
                    // Stored under the title, the same key that isLiked reads above.
                    AppStorage.setLiked(activity, this.items.get(mi).title, true);
                } else {
                    int o = 0;
                    try {
                        ItemInfo b = this.items.get(mi);
                        // The same parse as in the like branch; "5" becomes "4".
                        o = Integer.parseInt(b.category);
                        o -= 1;
                        // Unliking never takes the count below zero: "0" stays "0".
                        if (o < 0) {
                            o = 0;
                        }
                        b.category = o + "";
                        this.items.set(mi, b);
                        LikeUpdateTask likeTask = new LikeUpdateTask(b.title, b.category);
                        likeTask.execute();
                    } catch (Exception e) {

                    }
                    Glide.with(activity).load(Integer.valueOf(R.drawable.imgdislike)).into(mh.likeImage);
                    AppStorage.setLiked(activity, this.items.get(mi).title, false);
                }
                // Mark that a change has been made that should trigger a refresh on next switch
                needsRefresh = true;
            });

            // The icon reflects the stored flag, not the count.
            if (AppStorage.isLiked(activity, this.items.get(mi).title)) {
                Glide.with(activity).load(Integer.valueOf(R.drawable.imglike)).into(mh.likeImage);
            } else {
                Glide.with(activity).load(Integer.valueOf(R.drawable.imgdislike)).into(mh.likeImage);
            }

            // nextInt(320) gives 0 to 319, so the height is 300 to 619 px. A new value is drawn on
            // every bind.
            mh.magicImage.getLayoutParams().height = (new Random().nextInt(320)) + 300;
            mh.nameText.setText(items.get(mi).thumbnailUrl);

            // title and url go to getMagiPath as its link and icon, so the thumbnail comes from
            // sortUrl/Magi/<title>/<url>.
            Glide.with(activity).load(MediaPaths.getMagiPath(items.get(mi).title, items.get(mi).url)).into(mh.magicImage);

        }

        public class SyncItemHolder extends RecyclerView.ViewHolder {

            public ImageView magicImage, likeImage;
            public TextView nameText;

            public SyncItemHolder(View itemView) {
                super(itemView);

                magicImage = (ImageView) itemView.findViewById(R.id.imgMagic);
                likeImage = (ImageView) itemView.findViewById(R.id.imgLike);
                nameText = (TextView) itemView.findViewById(R.id.txtName);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Returning the position gives every row its own view type, so holders are pooled per
         * position and never reused for another one.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Liked grid, filled from the like list response. Its items list is the same instance as
     * likedItems.
     */
    public class OfflineItemAdapter extends RecyclerView.Adapter<OfflineItemAdapter.OfflineItemHolder> {

        public List<ItemInfo> items;
        public Activity activity;
        public final MagiTabFragment fragment = MagiTabFragment.this;

        /**
         * raw is likedItems itself, as passed in onCreateView, so showList(false) only needs to
         * notify.
         */
        public OfflineItemAdapter(Activity activity2, List<ItemInfo> raw) {
            this.items = raw;
            this.activity = activity2;
        }

        @Override
        public OfflineItemHolder onCreateViewHolder(ViewGroup item, int viewType) {
            View view = StringAppender.inflate(item, R.layout.magiitem_home, item, false);
            return new OfflineItemHolder(view);
        }

        @Override
        public void onBindViewHolder(OfflineItemHolder mh, int mi) {
            // The click listener is built again on every bind with the current position.
            mh.itemView.setOnClickListener(new OfflineItemClickListener(this, mi));
            mh.likeImage.setOnClickListener(v -> {
                AppUtils.startBounceAnimation(getActivity(), v);
                if (!AppStorage.isLiked(activity, this.items.get(mi).title)) {
                    int o = 0;
                    try {
                        ItemInfo a = this.items.get(mi);
                        // The same count arithmetic as in the trending grid, but this branch sends
                        // nothing to the server.
                        o = Integer.parseInt(a.category);
                        a.category = String.valueOf(o + 1);
                        this.items.set(mi, a);
                    } catch (Exception e) {

                    }
                    Glide.with(activity).load(Integer.valueOf(R.drawable.imglike)).into(mh.likeImage);
                    AppStorage.setLiked(activity, this.items.get(mi).title, true);
                } else {
                    int o = 0;
                    try {
                        ItemInfo b = this.items.get(mi);
                        // Found by equals in trendingItems. If the item is absent, set(-1) throws
                        // below, and trending is not updated or notified.
                        int i = trendingItems.indexOf(b);
                        o = Integer.parseInt(b.category);
                        o -= 1;
                        if (o < 0) {
                            o = 0;
                        }
                        b.category = o + "";
                        this.items.set(mi, b);
                        // Here the icon and the stored flag change only when the parse succeeds,
                        // since they sit inside the try.
                        Glide.with(activity).load(Integer.valueOf(R.drawable.imgdislike)).into(mh.likeImage);
                        AppStorage.setLiked(activity, this.items.get(mi).title, false);
                        // This also removes the item from this adapter's list, since both are the
                        // same instance.
                        likedItems.remove(b);
                        // Notified straight after the removal, before the trending update, so this
                        // grid is refreshed even if that update throws.
                        notifyDataSetChanged();
                        trendingItems.set(i, b);
                        // Throws if the trending list never loaded (syncAdapter is null). The
                        // exception is swallowed after the liked list has already changed.
                        syncAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
            });

            // Liked entries show no like toggle, so the listener above is not reachable by
            // tapping.
            mh.likeImage.setVisibility(View.GONE);
            // Same 300 to 619 px random height as in the trending grid.
            mh.magicImage.getLayoutParams().height = (new Random().nextInt(320)) + 300;
            mh.nameText.setText(items.get(mi).thumbnailUrl);

            Glide.with(activity).load(MediaPaths.getMagiPath(items.get(mi).title, items.get(mi).url)).into(mh.magicImage);

        }

        public class OfflineItemHolder extends RecyclerView.ViewHolder {

            public ImageView magicImage, likeImage;
            public TextView nameText;

            public OfflineItemHolder(View itemView) {
                super(itemView);

                magicImage = (ImageView) itemView.findViewById(R.id.imgMagic);
                likeImage = (ImageView) itemView.findViewById(R.id.imgLike);
                nameText = (TextView) itemView.findViewById(R.id.txtName);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The same per-position view type as SyncItemAdapter, so holders here are not shared
            // between positions either.
            return position;
        }
    }

    /**
     * Copies the sample video and image assets to storage on first launch. Errors are swallowed,
     * so a failed copy is tried again on the next creation.
     */
    public class AssetCopyTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... aVoid) {
            try {
                // Makes all the Magi folders first, so basePath exists before the checks below.
                MediaPaths.createMediaDirectories();
                String outdir;
                String assetdir;

                assetdir = "video_ex";
                outdir = MediaPaths.getVideoTemplatePath();

                // The existence of the video template path decides whether the video assets are
                // copied at all.
                if (!FileUtils.fileExists(outdir)) {
                    // The template path only serves as the marker; the copy fills the whole
                    // video_ex folder from the asset folder's listing and overwrites files of the
                    // same name.
                    FileUtils.copyAssetsToStorage(activity, activity.getAssets(), assetdir, MediaPaths.basePath + "/video_ex");
                }

                // d1.jpg is the only marker checked. If it exists, the image folder is not copied
                // again, even if other files are missing.
                if (!FileUtils.fileExists(MediaPaths.getImageExDir() + "/d1.jpg")) {
                    assetdir = "image_ex";
                    // The image assets go into image_ex, where d1.jpg becomes the marker for later
                    // runs.
                    FileUtils.copyAssetsToStorage(activity, activity.getAssets(), assetdir, MediaPaths.getImageExDir());
                }


            } catch (Exception | NoSuchMethodError exception) {
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
}
