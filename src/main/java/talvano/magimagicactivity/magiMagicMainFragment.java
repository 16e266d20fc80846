/*
 * Shows a horizontal list of categories and a two-column grid of trending filters, both fetched
 * from URLs built from native methods, and opens a preview or theme screen when an entry is
 * tapped. onCreateView sets up both lists, starts loadCategories (an asynchronous request whose
 * callback attaches the CategoryAdapter) and, when the network is connected, runs TrendingTask,
 * which fills ContentCache.filters in the background and attaches the TrendingAdapter on the main
 * thread. Both loaders collect the ids of entries dated within a three-day window that starts at a
 * stored date; TrendingAdapter reads its list to show a "new" label. Selections reach later
 * screens through static fields, AppUtils and the application instance rather than intent extras.
 */
package talvano.magimagicactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import app.AdManager;
import app.AppUtils;
import app.MagicDataStore;
import app.model.CategoryItem;
import app.model.CategoryResponse;
import app.model.FilterItem;
import app.model.FilterResponse;
import app.media.SpacingItemDecoration;
import app.data.ContentCache;
import app.music.picker.JsonHttpParser;
import app.ui.RetryClickListener;

import java.io.File;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import talvano.magiMagicMyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import selrenix.womb.wombo.R;

public class magiMagicMainFragment extends Fragment{

    public RecyclerView categoryList,trendingList;
    /**
     * Static, so these hold the most recently built adapters whichever fragment instance built
     * them.
     */
    public static TrendingAdapter trendingAdapter;
    public static CategoryAdapter categoryAdapter;
    public ImageView backImage;
    /**
     * Shared static state: trendingUrl is set once in the static initializer, imageDir in
     * onCreateView, and selectedCategoryName and previewUrl when a category is tapped.
     */
    public static String trendingUrl,selectedCategoryName,previewUrl,imageDir;
    public Activity activity;
    public View rootView;
    public AlertDialog networkDialog;
    public View dialogView;
    /**
     * Category card backgrounds, picked by position modulo the array length.
     */
    public int[] cardBackgrounds = new int[]{R.drawable.bitone, R.drawable.bittwo, R.drawable.bitthree, R.drawable.bitfour};
    /**
     * Position of the highlighted category; starts at the first row, and only that row shows its
     * select image.
     */
    public int selectedCategoryIndex = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.magic_activity_main, container, false);
        activity = getActivity();
        backImage = rootView.findViewById(R.id.imgBack);

        activity.getResources().obtainTypedArray(R.array.colorcatbg);

        categoryList = rootView.findViewById(R.id.rvCategory);
        categoryList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        categoryList.setHasFixedSize(true);
        // Returns right away, because the request is asynchronous; the category adapter is
        // attached later, inside the response callback.
        loadCategories();

        trendingList = rootView.findViewById(R.id.rvTrending);
        trendingList.setLayoutManager(new GridLayoutManager(activity, 2));
        trendingList.setHasFixedSize(true);
        trendingList.addItemDecoration(new SpacingItemDecoration((int)(getResources().getDimension(R.dimen.item_margin_list))));

        // mkdirs also creates any missing parent folders; an existing folder is left as it is.
        File appFolder = new File(AppUtils.appDir.getAbsolutePath().toString());
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }

        File tempZipFolder = new File(AppUtils.tempZipDir.getAbsolutePath().toString());
        // The temp zip path is recorded whether or not the folder exists yet, since the folder is
        // created just below.
        imageDir = tempZipFolder.getAbsolutePath().toString();
        if (!tempZipFolder.exists()) {
            tempZipFolder.mkdirs();
        }

        try {
            if (magiMagicMyApplication.isNetworkConnected(magiMagicMainFragment.this.activity)) {
                // Replaces the current thread's StrictMode policy with one that allows every
                // operation on it, including disk and network access.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // The TrendingTask constructor shows the loading indicator at once on this thread;
                // onPostExecute dismisses it.
                new TrendingTask(trendingUrl).execute();
            } else {
                // Offline, the trending grid gets no adapter, but loadCategories has already been
                // started and shows a retry dialog if it fails.
                Toast.makeText(magiMagicMainFragment.this.activity, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {}


        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.startBounceAnimation(getActivity(), view);
                // Finishes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }
        });

        return rootView;
    }



    /**
     * Bodies live in the native library; calling either before System.loadLibrary has run fails
     * with UnsatisfiedLinkError.
     */
    public native static String  GetCategoryUrl();
    public native static String  GetTrendingUrl();

    static {
        // Runs once, when the class is first loaded, so trendingUrl is ready before any instance
        // exists.
        System.loadLibrary("native-lib");
        // the native library has to be loaded before the URL can be read
        trendingUrl = GetTrendingUrl() + "1";
    }

    /**
     * Fetches the trending JSON on a background thread, rebuilds the ContentCache lists and marks
     * new items, then binds the grid in onPostExecute. Its result is always null; onPostExecute
     * reads ContentCache.filters instead.
     */
    @SuppressLint("StaticFieldLeak")
    public class TrendingTask extends AsyncTask<String, Void, String> {


        public String url;
        public TrendingTask(String url) {
            this.url = url;
            AppUtils.showLoading(magiMagicMainFragment.this.activity);
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... arg) {

            try {
                JsonHttpParser jsonParser = new JsonHttpParser();
                // When the request yields null, the parsing block is skipped and
                // ContentCache.filters keeps whatever it held before.
                JSONObject json = jsonParser.sendRequest(url, "GET", new ArrayList<>());
                // Every cache gets a new list object, so lists handed out earlier keep their old
                // contents.
                ContentCache.filterCache = new ArrayList<>();
                ContentCache.categoryCache = new ArrayList<>();
                ContentCache.videoCache = new ArrayList<>();
                ContentCache.photoCache = new ArrayList<>();
                ContentCache.zipCache = new ArrayList<>();
                ContentCache.filterCache.clear();
                ContentCache.categoryCache.clear();
                ContentCache.videoCache.clear();
                ContentCache.photoCache.clear();
                ContentCache.zipCache.clear();
                if (json != null) {
                    // throws when the response carries no "data" array
                    json.getJSONArray("data");
                    FilterResponse filterResponse = new Gson().fromJson(json.toString(), FilterResponse.class);
                    // The parsed list replaces the shared filters, which onPostExecute then hands
                    // to the adapter.
                    ContentCache.filters = filterResponse.filters;

                    // Formatting the stored date and parsing it back cuts it to the fields
                    // AppUtils.dateFormat keeps, so the window starts at that precision.
                    String strDate = AppUtils.dateFormat.format(MagicDataStore.loadRecentDate(activity));

                    // This parse overload reports failure through the ParsePosition and returns
                    // null instead of throwing.
                    ParsePosition pos = new ParsePosition(0);
                    Date startDate = AppUtils.dateFormat.parse(strDate, pos);
                    Calendar c = Calendar.getInstance();
                    c.setTime(startDate);
                    c.add(Calendar.DATE,3);
                    Date endDate = new Date(c.getTimeInMillis());
                    // Formatting and reparsing cuts the end date to the precision of
                    // AppUtils.dateFormat, matching startDate; a window starting on day D runs
                    // through day D plus 3, both ends inclusive.
                    endDate = AppUtils.dateFormat.parse(AppUtils.dateFormat.format(endDate));

                    // The old list object is emptied, then replaced by the stored list, to which
                    // this load appends its matches; an id that is already stored and also falls
                    // inside the window ends up in the list twice.
                    AppUtils.momentIds.clear();
                    AppUtils.momentIds = MagicDataStore.loadMagicList(activity);
                    Log.e("CheckMoment:Save", AppUtils.momentIds.size()+"");

                    // items dated within three days of the stored date are marked as new
                    for (int i = 0; i < ContentCache.filters.size(); i++) {
                        FilterItem item =ContentCache.filters.get(i);
                        // Items with an empty date are never marked as new.
                        if (!(item.date.equals(""))) {
                            String currentDate = item.date;
                            // A malformed date throws ParseException, caught below, which stops
                            // the loop; later items stay unmarked for this load.
                            Date curDate = AppUtils.dateFormat.parse(currentDate);
                            // Example: a stored date of the 10th gives a window of the 10th to the
                            // 13th, so an item dated the 12th is added and one dated the 14th is
                            // not.
                            if (curDate.compareTo(startDate) >= 0 &&
                                    curDate.compareTo(endDate) <= 0) {
                                AppUtils.momentIds.add(item.id);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Dismisses the loading indicator; onPostExecute still runs afterwards and
                // dismisses it again.
                AppUtils.dismissLoading();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String strFromDoInBg) {
            try {
                // Runs on the main thread once doInBackground returns; any failure while building
                // or attaching the adapter is swallowed after the indicator is dismissed.
                trendingAdapter = new TrendingAdapter(ContentCache.filters);
                trendingList.setAdapter(trendingAdapter);
                AppUtils.dismissLoading();

            }catch (Exception e){
                AppUtils.dismissLoading();
            }

        }
    }

    /**
     * Interleaves ad slots with FilterItems in the grid, so list positions and item indexes
     * differ; getItemViewType, onBindViewHolder and getItemCount must use the same adInterval
     * arithmetic.
     */
    public class TrendingAdapter  extends RecyclerView.Adapter
    {
        /**
         * Number of items shown between two ad slots.
         */
        public int adInterval = 6;
        public List<FilterItem> items;
        final int TYPE_ITEM = 0;
        final int TYPE_AD = 1;
        public int selectedPosition;
        public String tempDir;
        public magiMagicMyApplication app;
        /**
         * Starts at -1, so the first bind advances it to 0; it cycles 0, 1, 2, 3 in bind order,
         * not by position.
         */
        public int backgroundIndex = -1;
        public int lastPosition=0;

        public TrendingAdapter(List<FilterItem> filterItems) {
            this.items = filterItems;
            this.app = magiMagicMyApplication.instance;
        }

        @Override
        public int getItemViewType(int position) {

            // after the first position, every (adInterval + 1)th slot holds an ad
            if (position == 0){
                return TYPE_ITEM;
            }else{
                lastPosition = position;
                // Example with adInterval 6: positions 6, 13 and 20 are ads; position 0 would also
                // come out as an item under this formula.
                return (position % (adInterval + 1)) == adInterval ? TYPE_AD : TYPE_ITEM;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Any view type other than TYPE_ITEM gets the ad layout.
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            if (viewType == TYPE_ITEM) {
                View view = inflater.inflate(R.layout.magimagic_item_list, viewGroup, false);
                viewHolder = new TrendingViewHolder(view);
            } else{
                View view = inflater.inflate(R.layout.card_native_express_ad_container, viewGroup, false);
                viewHolder = new AdViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            // Asks for the view type again, which also updates lastPosition.
            if(getItemViewType(position) ==  TYPE_ITEM)  {
                TrendingViewHolder holder = (TrendingViewHolder)viewHolder;
                // The ad slots before this position are skipped, so every item keeps a row of its
                // own: with adInterval 6, position 7 shows item 6.
                final FilterItem item = items.get(position - position / (adInterval + 1));

                boolean isExist=false;

                // The label shows if the id appears anywhere in momentIds; an empty list leaves it
                // hidden.
                for (int i: AppUtils.momentIds) {
                    if(i == item.id){
                        isExist = true;
                        break;
                    }else {
                        isExist=false;
                    }
                }

                if(isExist) {
                    holder.newLabel.setVisibility(View.VISIBLE);
                }else {
                    holder.newLabel.setVisibility(View.GONE);
                }

                holder.nameText.setText(item.filterName);

                Glide.with(magiMagicMainFragment.this.activity).load(item.showImage).placeholder(R.drawable.defaultbg)
                        .into(holder.thumbImage);

                // Bind order decides the color, so a row rebound after scrolling can get a
                // different background.
                if(backgroundIndex >= 3){
                    backgroundIndex = 0;
                }else {
                    backgroundIndex++;
                }

                // AppUtils.backgroundResIds needs at least four entries, since the index reaches
                // 3.
                holder.bottomImage.setBackgroundResource(AppUtils.backgroundResIds[backgroundIndex]);

                // AppUtils.newTempDir is set when a category is tapped; the folder is created here
                // on bind if it is still missing.
                tempDir = AppUtils.newTempDir.getAbsolutePath().toString();
                File file = new File(tempDir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Resets the shared AppUtils counter before each preview is opened.
                        AppUtils.counter=0;

                        AppUtils.startBounceAnimation(getActivity(), view);

                        int index = 0;
                        int id = item.id;
                        try {
                            // Only the first matching entry is removed; the current date (cut to
                            // the dateFormat precision) is then saved as the new start of the
                            // window, the list is saved, and every row is rebound so the labels
                            // refresh.
                            for (int i = 0; i < AppUtils.momentIds.size(); i++) {
                                if ((AppUtils.momentIds.get(i)) == id) {
                                    index = i;
                                    // index is an int, so this calls List.remove(int) and drops
                                    // the entry at that position; passing the Integer id would
                                    // remove by value instead.
                                    AppUtils.momentIds.remove(index);
                                    MagicDataStore.saveRecentDate(activity,AppUtils.dateFormat.parse(AppUtils.dateFormat.format(Calendar.getInstance().getTime())));
                                    MagicDataStore.saveMagicList(activity, AppUtils.momentIds);
                                    int size = getItemCount();
                                    notifyItemRangeChanged(0,size);
                                    break;
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        // position is the value captured when this row was bound.
                        selectedPosition = position;
                        // The tapped item's fields and the current category are copied into static
                        // and application fields before the preview activity starts.
                        magiMagicMyApplication.statusText = tempDir;
                        app.selectedPath = AppUtils.newCategory;
                        app.lastPath = item.videoLink;
                        app.savedPath = item.filterZip;
                        app.defaultSpan = item.photoNumber;
                        app.offsetX = item.videoSize;
                        app.offsetY = item.zipSize;
                        app.tempPath  = item.filterName;
                        startActivity(new Intent(activity, magiMagicPreviewActivity.class));
                    }
                });
            }else{
                AdViewHolder holder = (AdViewHolder)viewHolder;
                // The ad container is filled again on every bind of an ad slot.
                AdManager.loadFbNativeChangeViewAd(magiMagicMainFragment.this.activity, holder.adLayout);
            }

        }
        @Override
        public int getItemCount() {
            // the items and an ad slot after every adInterval of them, none at the end
            return items.size() + (items.size() - 1) / adInterval;
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, so they change whenever the ad layout shifts rows.
            return position;
        }

        /**
         * Holds the views of one item row so binding skips repeated lookups.
         */
        public class TrendingViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbImage, bottomImage;
            public TextView nameText,newLabel;

            public TrendingViewHolder(View itemView) {
                super(itemView);
                thumbImage =(ImageView)itemView.findViewById(R.id.imgThumb);
                bottomImage =(ImageView)itemView.findViewById(R.id.imgBtm);
                nameText =(TextView)itemView.findViewById(R.id.txtName);
                newLabel =(TextView)itemView.findViewById(R.id.txtNew);
            }
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout adLayout;

            public AdViewHolder(View itemView) {
                super(itemView);
                adLayout =(LinearLayout)itemView.findViewById(R.id.llAdview);
            }
        }
    }

    /**
     * One card per category, highlighting the one at selectedCategoryIndex; a tap records the
     * category and opens the theme screen.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public List<CategoryItem> items;

        public CategoryAdapter(List<CategoryItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.magimagic_item_cateogry_main, parent, false);
            return new CategoryAdapter.CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final CategoryViewHolder viewHolder = (CategoryViewHolder)holder;
            final CategoryItem item = items.get(position);

            // Example: position 5 with four backgrounds uses cardBackgrounds[1].
            int bgResId = cardBackgrounds[position % cardBackgrounds.length];

            viewHolder.categoryName.setText(item.name);
            Glide.with(magiMagicMainFragment.this).load(item.imageUrl).into(viewHolder.categoryImage);
            viewHolder.categoryBgImage.setBackgroundResource(bgResId);


            if (selectedCategoryIndex == position) {
                viewHolder.selectImage.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the select image's space, so the card layout does not shift
                // between selected and unselected rows.
                viewHolder.selectImage.setVisibility(View.INVISIBLE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.startBounceAnimation(getActivity(), view);
                    selectedCategoryIndex = position;
                    // Rebinds every row, so the previously selected card hides its select image.
                    notifyDataSetChanged();

                    // Read by TrendingAdapter taps, which copy it into app.selectedPath.
                    AppUtils.newCategory = item.name;
                    String directoryName = "MagiclyParticleVideo";

                    // Builds a folder on external storage with a hidden ".tempZIP" subfolder;
                    // mkdirs also creates any missing parents.
                    File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    File rootDirectory = new File(sdCard, directoryName);
                    if (!rootDirectory.exists()) {
                        rootDirectory.mkdir();
                        rootDirectory.mkdirs();
                    }

                    File subFileZIP = new File(rootDirectory, ".tempZIP");
                    if (!subFileZIP.exists()) {
                        subFileZIP.mkdir();
                        subFileZIP.mkdirs();
                    }
                    // Each category gets its own subfolder path; it is created later, when
                    // TrendingAdapter binds a row.
                    AppUtils.newTempDir = new File(subFileZIP,item.name);
                    selectedCategoryName = item.name;
                    // The category id is appended to the trending base URL, the same way the
                    // static initializer appends "1" for trendingUrl.
                    previewUrl = magiMagicMainFragment.GetTrendingUrl() +item.id;
                    startActivity(new Intent(activity, magiMagicTheme2Activity.class));
                }
            });


        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView categoryImage, categoryBgImage,selectImage;
            public TextView categoryName,newLabel;

            public CategoryViewHolder(View itemView) {
                super(itemView);

                categoryImage =(ImageView)itemView.findViewById(R.id.imgCategory);
                categoryBgImage =(ImageView)itemView.findViewById(R.id.imgCatBg);
                categoryName =(TextView)itemView.findViewById(R.id.txtCategory);
                selectImage =(ImageView)itemView.findViewById(R.id.imgSelect);
                newLabel =(TextView)itemView.findViewById(R.id.txtNew);
            }
        }
    }

    /**
     * Requests the category JSON through the Fast Android Networking request builder, marks
     * categories dated inside the three-day window in AppUtils.savedIds, and attaches the category
     * adapter; a failed request shows a retry dialog.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadCategories()
    {


        String url = GetCategoryUrl();
        try {
            ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder(url);
            requestBuilder.setTag("test");
            requestBuilder.setPriority(Priority.LOW);
            // getAsJSONObject queues the request and returns; results arrive through the listener
            // below.
            requestBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                CategoryResponse categoryResponse = new Gson().fromJson(response.toString(), CategoryResponse.class);
                                List<CategoryItem> categories = categoryResponse.categories;

                                // Builds the same three-day window from the stored date as
                                // TrendingTask does.
                                String strDate = AppUtils.dateFormat.format(MagicDataStore.loadRecentDate(activity));

                                ParsePosition pos = new ParsePosition(0);
                                Date startDate = AppUtils.dateFormat.parse(strDate, pos);
                                Calendar c = Calendar.getInstance();
                                c.setTime(startDate);
                                c.add(Calendar.DATE,3);
                                Date endDate = new Date(c.getTimeInMillis());
                                endDate = AppUtils.dateFormat.parse(AppUtils.dateFormat.format(endDate));

                                // The old list object is emptied before being replaced by the
                                // stored list, to which new matches are appended.
                                AppUtils.savedIds.clear();
                                AppUtils.savedIds = MagicDataStore.loadMagicList(activity);
                                Log.e("CheckMoment:Save", AppUtils.savedIds.size()+"");

                                for (int i = 0; i < categories.size(); i++) {

                                    CategoryItem item = categories.get(i);
                                    if (!(item.date.equals(""))) {
                                        String currentDate = item.date;
                                        Date curDate = AppUtils.dateFormat.parse(currentDate);
                                        if (curDate.compareTo(startDate) >= 0 &&
                                                curDate.compareTo(endDate) <= 0) {
                                            AppUtils.savedIds.add(item.id);
                                        }
                                    }
                                }

                                // Sits inside the try, so any earlier failure, such as a malformed
                                // item date, leaves the category list without an adapter.
                                categoryAdapter = new CategoryAdapter(categories);
                                categoryList.setAdapter(categoryAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Before showing the dialog, the error detail is logged and
                            // AppUtils.clearCache runs, its failure only logged.
                            Log.e("AndroidNetworking", anError.getErrorDetail());
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                            LayoutInflater inflater = getLayoutInflater();
                            dialogView = inflater.inflate(R.layout.magic_dialog_network, null);
                            dialogBuilder.setView(dialogView);
                            TextView dialogTitle = dialogView.findViewById(R.id.txtVideoName);
                            TextView dialogEditbox = dialogView.findViewById(R.id.txtWait);
                            TextView btnRetry = dialogView.findViewById(R.id.txtRetry);

                            try {
                                AppUtils.clearCache();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The retry listener receives this fragment.
                            btnRetry.setOnClickListener(new RetryClickListener(magiMagicMainFragment.this));

                            networkDialog = dialogBuilder.create();
                            // A transparent window background leaves only the inflated layout
                            // visible.
                            networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            // The dialog ignores back presses and outside touches, so only its own
                            // controls can close it.
                            networkDialog.setCancelable(false);
                            networkDialog.setCanceledOnTouchOutside(false);
                            networkDialog.show();

                        }
                    });

        }catch (Exception e){
            // A failure while building the request is only logged; no dialog is shown.
            e.printStackTrace();
        }
    }

}
