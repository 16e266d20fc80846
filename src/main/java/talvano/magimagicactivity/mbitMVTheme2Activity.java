/*
 * Shows the templates of one category, given by the cat_id and name intent extras, in a two-column
 * staggered grid with a native ad row after every six templates. onCreate makes sure the app and
 * temp zip folders exist, then, when online, starts LoadCategoriesTask with the URL from
 * magiDrawerActivity.MVSubGetCategoryUrl. The task shows the loader, fetches that URL with the
 * category id appended, parses the reply with Gson into ContentCache.templates and sorts it. Its
 * onPostExecute builds a fresh CategoryAdapter over that list and hides the loader. Tapping a
 * template writes its fields into the application singleton and opens magiMagicPreviewActivity.
 */
package talvano.magimagicactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.AdManager;
import app.AppUtils;
import app.data.ContentCache;
import app.music.picker.JsonHttpParser;
import app.model.TemplateItem;
import app.model.TemplateResponse;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import talvano.magiMagicMyApplication;

import org.json.JSONObject;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;

public class mbitMVTheme2Activity extends BaseActivity {

    public CategoryAdapter adapter;
    public ImageView backButton;
    public TextView titleText;
    public String categoryId, categoryName;
    public Activity activity;
    public RelativeLayout mainLayout, loader;
    public RecyclerView recyclerView;
    /**
     * Static, so the temp zip path from the latest onCreate is shared by all instances.
     */
    public static String cachePath;

    @Override
    public void onBackPressed() {
        finish();
        // Must follow finish() for the right-to-left exit animation to apply; the toolbar back
        // button finishes without it.
        overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbitstheme_activity);
        // Kept so the adapter's ad loading and click handler can use the activity.
        activity = this;
        Display display = getWindowManager().getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        loader = (RelativeLayout) findViewById(R.id.mainloader);
        titleText = (TextView) findViewById(R.id.txtCatName);
        backButton = (ImageView) findViewById(R.id.imgBack);
        recyclerView = (RecyclerView) findViewById(R.id.rvCatWise);
        categoryName = getIntent().getStringExtra("name");
        getIntent().getStringExtra("sort_by");
        categoryId = getIntent().getStringExtra("cat_id");
        AdManager.loadFbBannerAd(this, (LinearLayout) findViewById(R.id.llBanner));
        titleText.setText(categoryName);

        File appFolder = new File(AppUtils.appDir.getAbsolutePath().toString());
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }

        cachePath = AppUtils.tempZipDir.getAbsolutePath().toString();
        File cacheFolder = new File(cachePath);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }

        String url = magiDrawerActivity.MVSubGetCategoryUrl();
        try {
            if (magiMagicMyApplication.isNetworkConnected(getApplicationContext())) {
                // The main thread's policy is relaxed for the rest of the thread's life; the fetch
                // itself runs in the AsyncTask.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // The task's constructor runs here on the main thread and shows the loader.
                new LoadCategoriesTask(mbitMVTheme2Activity.this, url).execute();
            } else
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps list positions onto templates with ad rows mixed in. With adInterval 6, every seventh
     * position (6, 13, 20, ...) is an ad, and a template at position p reads items[p - p / 7].
     */
    public class CategoryAdapter extends RecyclerView.Adapter {

        public List<TemplateItem> items;
        public magiMagicMyApplication app;
        public String cachePath;
        /**
         * colorIndex advances on each template bind, cycling 0 to 8. lastPosition records the
         * latest non-zero position passed to getItemViewType.
         */
        public int colorIndex = -1, selectedPosition, lastPosition = 0, adInterval = 6;

        public CategoryAdapter(List<TemplateItem> items) {
            this.items = items;
            app = magiMagicMyApplication.instance;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any non-zero view type gets the ad container layout; type 0 gets a template card.
            if (viewType != 0) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_native_express_ad_container, parent, false);
                return new AdHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mbitmagicmv_item_list, parent, false);
                return new CategoryItemHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The ad rows before this position are skipped, so an ad row displaces no template.
            int type = getItemViewType(position);

            if (type != 0) {
                AdHolder adHolder = (AdHolder) viewHolder;
                // An ad is loaded into the container on every bind of an ad row.
                AdManager.loadFbNativeChangeViewAd(activity, adHolder.adContainer);
            } else {
                // Example: position 12 gives 12 - 12 / 7 = 11, with one ad before it. Position 14
                // gives 14 - 2 = 12.
                final TemplateItem item = items.get(position - position / (adInterval + 1));

                String isNew = item.isNew;
                // The new badge shows only when isNew equals 1; the hot badge below follows the
                // same rule for isHot.
                if (isNew != "" && isNew.equals("1"))
                    ((CategoryItemHolder) viewHolder).newBadge.setVisibility(View.VISIBLE);
                else
                    ((CategoryItemHolder) viewHolder).newBadge.setVisibility(View.GONE);


                String isHot = item.isHot;
                if (isHot != "" && isHot.equals("1"))
                    ((CategoryItemHolder) viewHolder).hotBadge.setVisibility(View.VISIBLE);
                else
                    ((CategoryItemHolder) viewHolder).hotBadge.setVisibility(View.GONE);

                ((CategoryItemHolder) viewHolder).nameText.setText(item.title);

                Glide.with(mbitMVTheme2Activity.this).load(item.thumbUrl)
                        .placeholder(R.drawable.bg_rect_blackwhite)
                        .into(((CategoryItemHolder) viewHolder).thumbImage);
                // Starts from -1, so the first template bind sets 0, and wraps to 0 after 8.
                if (colorIndex >= 8)
                    colorIndex = 0;
                else
                    colorIndex++;
                // The temp folder is created if missing on each bind; its path goes to
                // magiMagicMyApplication.statusText on a tap.
                cachePath = AppUtils.newTempDir.getAbsolutePath().toString();
                File cacheFolder = new File(cachePath);
                if (!cacheFolder.exists())
                    cacheFolder.mkdirs();

                ((CategoryItemHolder) viewHolder).thumbImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.counter = 1;
                        selectedPosition = position;
                        magiMagicMyApplication.statusText = cachePath;
                        app.selectedPath = AppUtils.newCategory;
                        app.lastPath = item.videoUrl;
                        app.savedPath = item.zipUrl;
                        // The span is always 1 for templates.
                        app.defaultSpan = 1;
                        // An empty size becomes 0; any other text is parsed as a decimal int.
                        if (item.videoSize.equals("") || item.videoSize.length() == 0 || TextUtils.isEmpty(item.videoSize) || item.videoSize == null) {
                            app.offsetX = 0;
                        } else {
                            app.offsetX = Integer.parseInt(item.videoSize);
                        }
                        if (item.zipSize.equals("") || item.zipSize.length() == 0 || TextUtils.isEmpty(item.zipSize) || item.zipSize == null) {
                            app.offsetY = 0;
                        } else {
                            app.offsetY = Integer.parseInt(item.zipSize);
                        }
                        app.tempPath = item.title;
                        startActivity(new Intent(activity, magiMagicPreviewActivity.class));

                    }
                });

            }
        }

        /**
         * Example: 12 templates give 12 + 11 / 6 = 13 rows, with one ad at position 6, and 13
         * templates give 13 + 2 = 15. With 0 templates the result is 0 + (-1) / 6 = 0, because
         * Java integer division truncates toward zero.
         */
        @Override
        public int getItemCount() {
            // the templates and an ad row after every adInterval of them, none at the end
            return items.size() + (items.size() - 1) / adInterval;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Position 0 is always a template. Otherwise position % 7 == 6 marks an ad row, matching
         * the count in getItemCount.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = 0;

            if (position == 0) {
                viewType = 0;
            } else {
                lastPosition = position;
                if (lastPosition % (adInterval + 1) == adInterval) {
                    viewType = 1;
                }
            }

            return viewType;
        }

        public class CategoryItemHolder extends RecyclerView.ViewHolder {
            public ImageView thumbImage;
            public TextView nameText;
            public TextView newBadge;
            public TextView hotBadge;

            public CategoryItemHolder(View itemView) {
                super(itemView);
                thumbImage = (ImageView) itemView.findViewById(R.id.imgThumb);
                nameText = (TextView) itemView.findViewById(R.id.txtName);
                newBadge = (TextView) itemView.findViewById(R.id.txtNew);
                hotBadge = (TextView) itemView.findViewById(R.id.txtHot);
            }
        }

        public class AdHolder extends RecyclerView.ViewHolder {

            public LinearLayout adContainer;

            public AdHolder(View itemView) {
                super(itemView);
                adContainer = (LinearLayout) itemView.findViewById(R.id.llAdview);
            }
        }
    }

    /**
     * Runs the fetch off the main thread and builds the adapter back on it afterwards. The loader
     * is shown in the constructor and hidden on both paths of onPostExecute.
     */
    public class LoadCategoriesTask extends AsyncTask {

        public final mbitMVTheme2Activity activity;
        public String url;

        public LoadCategoriesTask(mbitMVTheme2Activity activity, String url) {
            this.activity = activity;
            this.url = url;
            loader.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                JsonHttpParser fetcher = new JsonHttpParser();
                // The category id is appended to the base URL and sent as a GET with no
                // parameters.
                JSONObject jsonObject = fetcher.sendRequest(url + categoryId, "GET", new ArrayList<>());
                // The five lists are reset only after the fetch returns. If sendRequest throws,
                // they keep their old contents.
                ContentCache.firstList = new ArrayList<>();
                ContentCache.secondList = new ArrayList<>();
                ContentCache.thirdList = new ArrayList<>();
                ContentCache.fourthList = new ArrayList<>();
                ContentCache.fifthList = new ArrayList<>();
                ContentCache.firstList.clear();
                ContentCache.secondList.clear();
                ContentCache.thirdList.clear();
                ContentCache.fourthList.clear();
                ContentCache.fifthList.clear();


                // When the reply is null, ContentCache.templates keeps its previous value, and
                // onPostExecute shows that list.
                if (jsonObject != null) {
                    ContentCache.templates = new Gson().fromJson(jsonObject.toString(), TemplateResponse.class).templates;


                    // Orders by isNew descending, ignoring case. For a with 0 and b with 1, 1
                    // compared to 0 is positive, so b comes first. Collections.sort is stable, so
                    // items with equal isNew keep their server order.
                    Collections.sort(ContentCache.templates, new Comparator() {
                        @Override
                        public int compare(Object a, Object b) {
                            TemplateItem first = (TemplateItem) a;
                            TemplateItem second = (TemplateItem) b;
                            String isNew = second.isNew.toString();
                            return isNew.compareToIgnoreCase(first.isNew.toString());
                        }
                    });


                }
            } catch (Exception e) {
                // A network or parse failure is printed, and the task still reaches onPostExecute.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            try {
                // The old adapter is detached before a new layout manager and adapter are set.
                recyclerView.setAdapter(null);
                adapter = new CategoryAdapter(ContentCache.templates);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
                recyclerView.setAdapter(adapter);
                recyclerView.setHasFixedSize(true);
                loader.setVisibility(View.GONE);
            } catch (Exception e) {

                // The loader is hidden even when building the adapter throws.
                loader.setVisibility(View.GONE);
            }
        }
    }
}
