/*
 * Builds the home screen from two lists held in ContentCache: a horizontal row of template
 * categories and a two-column staggered grid of trending templates with ad slots mixed in. When
 * offline, onCreateView shows a blocking retry dialog; otherwise it binds cached categories or
 * starts LoadCategoriesTask, and both routes then call loadTrending, which downloads templates
 * through LoadFeaturedTask when none are cached. A fresh category download also empties the
 * template cache, so templates are fetched again after it. Tapping a category or template writes
 * the choice into AppUtils and the application object before the next activity starts.
 */
package app.songs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import app.AdManager;
import app.AppUtils;
import app.data.ContentCache;
import app.model.TemplateCategory;
import app.model.TemplateItem;
import app.model.TemplateListResponse;
import app.model.TemplateResponse;

import util.StringAppender;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import talvano.magiMagicMyApplication;
import talvano.magimagicactivity.magiMagicPreviewActivity;
import talvano.magimagicactivity.mbitMVTheme2Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.SpacingItemDecoration;

import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;

public class HomeFragment extends Fragment {

    /**
     * Set from getActivity in onCreateView; both adapters and both tasks use it for Glide, toasts,
     * intents and the network check, so they rely on that call having run.
     */
    public Activity activity;

    /**
     * Static, so it outlives this fragment instance; it is set to the tapped category's name just
     * before that category's theme activity starts.
     */
    public static String selectedCategoryTitle;
    /**
     * Position of the last category tapped while online, set just before the category adapter is
     * told to rebind.
     */
    public int selectedCategoryPos;

    /**
     * Shows templates with an ad slot after every adInterval of them, so adapter positions differ
     * from indexes into items; onBindViewHolder converts one into the other with the same interval
     * that getItemViewType uses.
     */
    public class TrendingAdapter extends RecyclerView.Adapter {
        public List<TemplateItem> items;

        /**
         * Adapter position of the last template tapped while online, ad slots included, not an
         * index into items.
         */
        public int selectedPosition;
        /**
         * Absolute path of AppUtils.newTempDir, refreshed on every template bind and handed to the
         * application as statusText when a template is tapped.
         */
        public String imagePath;

        public magiMagicMyApplication app;


        // CONSTRUCTOR
        public TrendingAdapter(List<TemplateItem> items) {

            this.items = items;
            app = magiMagicMyApplication.instance;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;

            // View type 0 inflates a template card; every other value, which getItemViewType only
            // ever returns as 1, inflates an ad container.
            switch (viewType) {

                case 0:

                    View templateView = StringAppender.inflate(parent, R.layout.mbitmagicmv_item_list, parent, false);
                    viewHolder = new TrendingViewHolder(templateView);

                    break;

                default:

                    View adContainerView = StringAppender.inflate(parent, R.layout.card_native_express_ad_container, parent, false);
                    viewHolder = new AdViewHolder(adContainerView);

                    break;

            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            // Uses the same type rule as getItemViewType(), so the holder cast matches what the
            // create method built.
            switch (getItemViewType(position)) {

                case 0:

                    TrendingViewHolder trendingViewHolder = (TrendingViewHolder) viewHolder;

                    // The ad slots before this position are skipped, so an ad slot covers no
                    // template: with adInterval 6, position 7 shows template 6.
                    final TemplateItem item = items.get(position - position / (adInterval + 1));

                    String isNew = item.isNew;

                    // Only the exact text "1" shows the badge; any other value hides it, which
                    // matters because recycled holders may still show the previous item's badge.
                    if (isNew != "" && isNew.equals("1")) {

                        trendingViewHolder.newBadge.setVisibility(View.VISIBLE);

                    } else {

                        trendingViewHolder.newBadge.setVisibility(View.GONE);

                    }

                    String isHot = item.isHot;

                    if (isHot != "" && isHot.equals("1")) {

                        trendingViewHolder.hotBadge.setVisibility(View.VISIBLE);

                    } else {

                        trendingViewHolder.hotBadge.setVisibility(View.GONE);

                    }


                    trendingViewHolder.nameView.setText(item.title);

                    // Clips drawing to the view's outline, which by default follows the shape of
                    // its background.
                    trendingViewHolder.thumb.setClipToOutline(true);

                    // The placeholder drawable shows until Glide has loaded thumbUrl into the
                    // recycled ImageView.
                    Glide.with(activity).load(item.thumbUrl).placeholder(R.drawable.bg_rect_blackwhite).into(trendingViewHolder.thumb);


                    imagePath = AppUtils.newTempDir.getAbsolutePath().toString();

                    // The category folder is made here if missing; mkdirs also creates any missing
                    // parent folders.
                    File folder = new File(imagePath);
                    if (!folder.exists()) {

                        folder.mkdirs();

                    }

                    // The intent below carries no extras; the template's URLs, sizes and title are
                    // passed through the application object and AppUtils fields set in this
                    // handler.
                    trendingViewHolder.thumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (magiMagicMyApplication.isNetworkConnected(activity)) {

                                AppUtils.counter = 1;

                                // position is the adapter position captured at bind time, ad slots
                                // counted, not the index into items.
                                selectedPosition = position;


                                magiMagicMyApplication.statusText = imagePath;

                                app.selectedPath = AppUtils.newCategory;

                                app.lastPath = item.videoUrl;
                                app.savedPath = item.zipUrl;
                                app.defaultSpan = 1;

                                // A null or empty size becomes 0; any other text must be a decimal
                                // integer for Integer.parseInt, so "2048" gives 2048.
                                if (item.videoSize == null || item.videoSize.equals("") || item.videoSize.length() == 0 || TextUtils.isEmpty(item.videoSize)) {

                                    app.offsetX = 0;

                                } else {

                                    app.offsetX = Integer.parseInt(item.videoSize);

                                }

                                // zipSize follows the same rule into offsetY.
                                if (item.zipSize == null || item.zipSize.equals("") || item.zipSize.length() == 0 || TextUtils.isEmpty(item.zipSize)) {

                                    app.offsetY = 0;

                                } else {

                                    app.offsetY = Integer.parseInt(item.zipSize);
                                }

                                app.tempPath = item.title;

                                Intent intent = new Intent(activity, magiMagicPreviewActivity.class);
                                HomeFragment.this.startActivity(intent);

                            } else {

                                Toast.makeText(activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();

                            }

                        }
                    });


                    break;

                default:

                    AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
                    // Every bind of an ad slot asks AdManager for a fresh native ad in that slot's
                    // container.
                    AdManager.loadFbNativeChangeViewAd(activity, adViewHolder.adContainer);

                    break;

            }
        }


        public class TrendingViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout mainLayout;
            public ImageView thumb;
            public TextView nameView, newBadge, hotBadge;

            public TrendingViewHolder(View itemView) {
                super(itemView);

                thumb = (ImageView) itemView.findViewById(R.id.imgThumb);
                nameView = (TextView) itemView.findViewById(R.id.txtName);
                newBadge = (TextView) itemView.findViewById(R.id.txtNew);
                hotBadge = (TextView) itemView.findViewById(R.id.txtHot);
                mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainRelative);


            }
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;

            public AdViewHolder(View itemView) {
                super(itemView);

                adContainer = (LinearLayout) itemView.findViewById(R.id.llAdview);


            }
        }

        /**
         * Holds the last non-zero position passed to getItemViewType.
         */
        public int lastPosition = 0;
        /**
         * Templates between two ad slots; getItemViewType, getItemCount and the index mapping in
         * onBindViewHolder all derive from this one value, so changing it keeps the three
         * consistent.
         */
        public int adInterval = 6;

        // Every (adInterval + 1)th position after the first shows an ad
        @Override
        public int getItemViewType(int position) {

            int viewType = 0;

            if (position == 0) {
                viewType = 0;
            } else {

                lastPosition = position;

                // With adInterval 6 the period is 7: positions 6, 13 and 20 are ads, while 0 to 5
                // and 7 to 12 are templates.
                if (position % (adInterval + 1) == adInterval) {

                    viewType = 1;

                } else {

                    viewType = 0;
                }

            }


            return viewType;

        }

        /**
         * With 13 templates this gives 13 + 12 / 6 = 15 positions, ads at 6 and 13; with 12 it
         * gives 12 + 11 / 6 = 13, ad at 6 only; an empty list gives 0 + (-1) / 6 = 0, since Java
         * integer division truncates toward zero.
         */
        @Override
        public int getItemCount() {
            // the templates and an ad slot after every adInterval of them, none at the end
            return items.size() + (items.size() - 1) / adInterval;
        }

        /**
         * Ids equal positions, so an item's id changes whenever items before it shift.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Binds each category to a tile whose background cycles through categoryColors by position; a
     * tap while online opens that category's theme list.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<TemplateCategory> categories;

        // CONSTRUCTOR
        public CategoryAdapter(List<TemplateCategory> categories) {

            this.categories = categories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View tileView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actmagic_item_cateogry_main, parent, false);
            return new CategoryViewHolder(tileView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof CategoryViewHolder) {

                final TemplateCategory category = categories.get(position);

                final int[] colors = categoryColors;
                // Backgrounds repeat every colors.length tiles: with the four drawables, position
                // 5 takes index 5 % 4 = 1, the second one.
                final int color = colors[position % colors.length];

                Log.d("ArrayDataList", StringAppender.builder("---").append(category.name).toString());

                CategoryViewHolder catViewHolder = (CategoryViewHolder) viewHolder;

                catViewHolder.nameView.setText(category.name);

                Glide.with(HomeFragment.this.getActivity()).load(category.imageUrl).into(catViewHolder.thumb);

                catViewHolder.backgroundView.setBackgroundResource(color);


                // When online, records the category in AppUtils and the static title, prepares its
                // temp folder on external storage, then starts mbitMVTheme2Activity with sort_by,
                // name and cat_id extras.
                catViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (magiMagicMyApplication.isNetworkConnected(activity)) {

                            selectedCategoryPos = position;

                            // Rebinds every tile after a tap, though selectedCategoryPos is not
                            // read while binding.
                            notifyDataSetChanged();


                            AppUtils.newCategory = category.name;

                            // Folder chain: external storage root, then MagiclyParticleVideo, then
                            // .tempZIP, then the category name; only the first two levels are
                            // created here, and the category folder itself is made when a template
                            // binds.
                            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

                            File folder = new File(dir, "MagiclyParticleVideo");
                            if (!folder.exists()) {
                                folder.mkdir();
                                folder.mkdirs();
                            }

                            File tempZipDir = new File(folder, ".tempZIP");
                            if (!tempZipDir.exists()) {
                                tempZipDir.mkdir();
                                tempZipDir.mkdirs();
                            }

                            // Template binds that run after this point use this folder as their
                            // imagePath.
                            AppUtils.newTempDir = new File(tempZipDir, category.name);

                            selectedCategoryTitle = category.name;

                            Intent intent = new Intent(activity, mbitMVTheme2Activity.class);

                            intent.putExtra("sort_by", category.sortBy);
                            intent.putExtra("name", category.name);
                            // The id goes out as text through String.valueOf, so the receiving
                            // activity reads cat_id as a String.
                            intent.putExtra("cat_id", String.valueOf(category.id));

                            HomeFragment.this.startActivity(intent);


                        } else {

                            Toast.makeText(activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();

                        }


                    }
                });

            }
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumb, backgroundView;
            public TextView nameView;


            public CategoryViewHolder(View itemView) {
                super(itemView);

                thumb = (ImageView) itemView.findViewById(R.id.imgCategory);
                nameView = (TextView) itemView.findViewById(R.id.txtCategory);
                backgroundView = (ImageView) itemView.findViewById(R.id.imgCatBg);


            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    // WIDGETS
    public RecyclerView categoryList, trendingList;
    /**
     * Static: each bind replaces the one adapter shared by every instance of this fragment.
     */
    public static CategoryAdapter categoryAdapter;
    public static TrendingAdapter trendingAdapter;

    // DATA
    public int[] categoryColors = {R.drawable.vione, R.drawable.vitwo, R.drawable.vithree, R.drawable.vifour};

    public magiMagicMyApplication app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.actmagifragment_home, container, false);
        this.activity = getActivity();
        this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(new DisplayMetrics());

        app = magiMagicMyApplication.instance;

        // WIDGETS
        loader = (RelativeLayout) layout.findViewById(R.id.mainloader);
        trendingList = (RecyclerView) layout.findViewById(R.id.rvTrending);
        categoryList = (RecyclerView) layout.findViewById(R.id.rvCategory);

        categoryList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        categoryList.setHasFixedSize(true);

        // Offline at start: only the retry dialog appears and the loader stays hidden; both lists
        // stay empty until a retry succeeds.
        if (!magiMagicMyApplication.isNetworkConnected(activity)) {

            showNetworkDialog();

            return layout;
        }

        // The loader stays visible until templates are bound or their download fails.
        loader.setVisibility(View.VISIBLE);



        try {

            if (magiMagicMyApplication.isNetworkConnected(activity)) {

                // Permits every operation on this thread under StrictMode, so network access on
                // the main thread does not throw NetworkOnMainThreadException.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Categories are downloaded only when the cache is null or empty; otherwise the
                // cached list is reused and loading goes straight on to templates.
                if (ContentCache.categories == null || ContentCache.categories.size() == 0) {

                    new LoadCategoriesTask(getContext(), magiDrawerActivity.MVGetCategoryUrl()).execute();

                } else {

                    // Removes in place every category whose name contains "News", case-sensitive;
                    // a-- rechecks the index the next element just moved into, so [A, News, News
                    // Extra, B] ends as [A, B].
                    for (int a = 0; a < ContentCache.categories.size(); a++) {
                        if (ContentCache.categories.get(a).name.contains("News")) {
                            ContentCache.categories.remove(a);
                            a--;
                        }
                    }

                    categoryAdapter = new CategoryAdapter(ContentCache.categories);
                    categoryList.setAdapter(categoryAdapter);

                    loadTrending();

                }

            } else {

                Toast.makeText(activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {


            // Any exception here is swallowed, so the inflated layout is still returned.
            e.getMessage();

        }


        return layout;

    }

    /**
     * Binds the trending grid straight from ContentCache.templates when they are cached, otherwise
     * downloads them first; both routes hide the loader once the adapter is set. It is called only
     * after the category row has been bound.
     */
    public void loadTrending() {


        try {


            if (magiMagicMyApplication.isNetworkConnected(activity)) {

                if (ContentCache.templates == null || ContentCache.templates.size() == 0) {

                    new LoadFeaturedTask(getContext()).execute();

                } else {

                    trendingAdapter = new TrendingAdapter(ContentCache.templates);
                    // Two vertical columns whose tiles take the height of their own layout, so the
                    // columns can be uneven.
                    trendingList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    trendingList.setHasFixedSize(true);
                    // Spacing between grid items comes from the item_margin_listss dimension, cast
                    // to whole pixels.
                    trendingList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_listss)));
                    trendingList.setAdapter(trendingAdapter);

                    loader.setVisibility(View.GONE);

                }

            } else {

                Toast.makeText(activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
        }


    }

    /**
     * Kept in a field so the retry handler can dismiss the dialog it belongs to.
     */
    public AlertDialog networkDialog;
    public View networkView;

    /**
     * Shows a dialog that neither back nor an outside tap can close; the retry text dismisses it
     * only once a network check passes, then downloads categories again, which in turn loads
     * templates.
     */
    public void showNetworkDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();

        networkView = inflater.inflate(R.layout.magic_dialog_network, null);

        dialogBuilder.setView(networkView);

        TextView txtRetry = (TextView) networkView.findViewById(R.id.txtRetry);

        // RETRY ON CLICK
        txtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.startBounceAnimation(activity, v);

                // While still offline, a retry tap only plays the bounce animation and the dialog
                // stays up.
                if (magiMagicMyApplication.isNetworkConnected(activity)) {

                    networkDialog.dismiss();

                    // The else branch reopens the dialog if the connection drops between this
                    // check and the one above.
                    if (magiMagicMyApplication.isNetworkConnected(activity)) {

                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);

                        new LoadCategoriesTask(getContext(), magiDrawerActivity.MVGetCategoryUrl()).execute();


                    } else {

                        showNetworkDialog();


                    }


                }

            }
        });

        networkDialog = dialogBuilder.create();
        // A transparent window background leaves only the inflated layout's own shape visible.
        networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        networkDialog.setCancelable(false);
        networkDialog.setCanceledOnTouchOutside(false);
        networkDialog.show();

    }


    @Override
    public void onResume() {
        super.onResume();

        try {
            // When templates is null, size() throws and the catch drops it; this step only logs.
            Log.d("aqaqaqa", "size onresime" + String.valueOf(ContentCache.templates.size()));
        } catch (Exception e) {

        }
        // On every resume, AdManager is asked to retry ad loads for the host activity.
        AdManager.retryAdLoads(getActivity());

    }

    // CALL WEB API TO GET LIST OF TEMPLATES
    public class LoadFeaturedTask extends AsyncTask {

        /**
         * Downloads the template list off the main thread, stores it sorted in
         * ContentCache.templates, then binds the trending grid on the main thread in
         * onPostExecute.
         */
        public HttpURLConnection connection;

        public LoadFeaturedTask(Context context) {
            // DEFAULT CONSTRUCTOR
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public Object doInBackground(Object... objects) {
            // Any failure while downloading, parsing or sorting hides the loader. The post step
            // still builds an adapter from whatever templates holds, an empty list when none.
            try {

                StringBuilder stringBuilder = new StringBuilder();

                try {

                    // CALL URL AND READ DATA FROM URL
                    java.net.URL url = new java.net.URL(magiDrawerActivity.MVSubGetCategoryUrl() + 24);
                    // The request URL is MVSubGetCategoryUrl with 24 appended as text.
                    connection = (HttpURLConnection) url.openConnection();

                    BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    String inputLine;
                    // readLine strips line breaks, so the response is joined into one string
                    // without them; the JSON parse below does not depend on them.
                    while ((inputLine = reader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    connection.disconnect();
                }

                // Each run starts the five trending lists as new, empty lists, and nothing in this
                // task fills them.
                ContentCache.firstTrendingList = new ArrayList<>();

                ContentCache.secondTrendingList = new ArrayList<>();

                ContentCache.thirdTrendingList = new ArrayList<>();

                ContentCache.fourthTrendingList = new ArrayList<>();

                ContentCache.fifthTrendingList = new ArrayList<>();

                ContentCache.firstTrendingList.clear();
                ContentCache.secondTrendingList.clear();
                ContentCache.thirdTrendingList.clear();
                ContentCache.fourthTrendingList.clear();
                ContentCache.fifthTrendingList.clear();


                // GET DATA FROM RESULT
                String result = stringBuilder.toString();
                // Text that is not a JSON object makes this constructor throw JSONException, which
                // the outer catch handles by hiding the loader.
                JSONObject jsonObject = new JSONObject(result);

                Gson gson = new Gson();
                // The object is turned back into a string for Gson, which maps it onto
                // TemplateResponse; only its templates list is kept.
                ContentCache.templates = gson.fromJson(jsonObject.toString(), TemplateResponse.class).templates;

                // Orders by isNew text, compared case-insensitively with the arguments reversed,
                // so "1" entries come before "0"; Collections.sort is stable, so entries with
                // equal isNew keep the server's order.
                Collections.sort(ContentCache.templates, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        TemplateItem m1 = (TemplateItem) o1;
                        TemplateItem m2 = (TemplateItem) o2;

                        // SORT IN DESCENDING ORDER
                        return m2.isNew.toString().compareToIgnoreCase(m1.isNew.toString());
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();

                // doInBackground runs off the main thread, so the loader is hidden through a
                // Handler bound to the main Looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        loader.setVisibility(View.GONE);

                    }
                });


            }


            return null;


        }

        @Override
        public void onPostExecute(Object result) {


            try {


                // When templates is null the grid is still bound, to an empty list.
                trendingAdapter = new HomeFragment.TrendingAdapter(ContentCache.templates != null ? ContentCache.templates : new ArrayList<TemplateItem>());
                trendingList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                trendingList.setHasFixedSize(true);
                trendingList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_listss)));
                trendingList.setAdapter(trendingAdapter);

                loader.setVisibility(View.GONE);

            } catch (Exception e) {
                // A failure while binding still hides the loader.
                loader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Progress overlay shown while data loads; hidden once templates bind or their download fails.
     */
    public RelativeLayout loader;


    // CALL WEB API TO GET LIST OF CATEGORIES
    public class LoadCategoriesTask extends AsyncTask {

        /**
         * Downloads categories from url and sorts them by cateSequence in the background;
         * onPostExecute then drops News categories, binds the row and continues with loadTrending.
         */
        public HttpURLConnection connection;
        public String url;

        public LoadCategoriesTask(Context context, String url) {
            this.url = url;

        }

        @Override
        public void onPreExecute() {



        }


        @Override
        public Object doInBackground(Object... objects) {
            try {

                // Both caches are emptied first, so loadTrending downloads templates again after a
                // category reload, and a failed parse leaves categories null.
                ContentCache.categories = null;
                ContentCache.templates = null;

                StringBuilder stringBuilder = new StringBuilder();

                try {

                    // CALL URL AND READ DATA FROM URL
                    java.net.URL url = new java.net.URL(this.url);
                    connection = (HttpURLConnection) url.openConnection();

                    BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    String inputLine;
                    while ((inputLine = reader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    connection.disconnect();
                }

                // GET DATA FROM RESULT
                String result = stringBuilder.toString();
                JSONObject jsonObject = new JSONObject(result);

                Gson gson = new Gson();
                // Gson maps the response onto TemplateListResponse; only its categories list is
                // kept.
                ContentCache.categories = gson.fromJson(jsonObject.toString(), TemplateListResponse.class).categories;

                Collections.sort(ContentCache.categories, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        TemplateCategory m1 = (TemplateCategory) o1;
                        TemplateCategory m2 = (TemplateCategory) o2;

                        // Ascending by the int value of cateSequence, so sequences 3, 1, 2 come
                        // out as 1, 2, 3.
                        return Long.compare(m1.cateSequence.intValue(), m2.cateSequence.intValue());
                    }
                });


            } catch (JSONException e) {
                // Only JSONException is caught here; other exceptions are not handled inside this
                // method.
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPostExecute(Object result) {

            try {

                if (ContentCache.categories != null || ContentCache.categories.size() != 0) {

                    // BIND CATEGORY ALONG WITH IMAGE
                    Log.d("ARRAYADATA", "22--" + ContentCache.categories.size());
                    // Same in-place "News" filter as onCreateView, so fresh and cached lists are
                    // bound alike.
                    for (int a = 0; a < ContentCache.categories.size(); a++) {
                        if (ContentCache.categories.get(a).name.contains("News")) {
                            Log.d("ARRAYADATA", "22-position--" + a);

                            ContentCache.categories.remove(a);
                            a--;
                        }
                    }
                    Log.d("ARRAYADATA", "22--" + ContentCache.categories.size());

                    categoryAdapter = new CategoryAdapter(ContentCache.categories);
                    categoryList.setAdapter(categoryAdapter);

                    // Templates are loaded only after the category row is bound.
                    loadTrending();

                }
            } catch (Exception e) {

            }
        }
    }


}
