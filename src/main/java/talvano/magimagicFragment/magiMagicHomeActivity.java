/*
 * Home screen. A static initializer loads the native library and takes a URL from it. onCreate
 * wires the three buttons, a three-row horizontal category grid and a banner. When offline, it
 * shows a retry dialog; when online, it fetches the category list from a URL that native code
 * supplies, parses it with Gson and shows it through CategoryAdapter. Tapping a category sets
 * static values in AppUtils and magiMagicMainFragment, opens the pager screen and requests an
 * interstitial ad. The two cards open other screens only when a network is available.
 */
package talvano.magimagicFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.dimens.util.AppStorage;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import app.callback.SelectSongsFragment;

import com.google.gson.Gson;

import app.AdManager;
import app.AppUtils;
import app.model.CategoryItem;
import app.model.CategoryResponse;
import app.media.SpacingItemDecoration;

import java.io.File;
import java.util.List;

import talvano.magiMagicMyApplication;
import talvano.magimagicactivity.magiMagicMainFragment;
import talvano.magimagicactivity.magiMagicMyCreationActivity;
import talvano.magimagicactivity.magiMagicViewPagerActivity;

import org.json.JSONObject;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class magiMagicHomeActivity extends BaseActivity implements View.OnClickListener
{
    public static String categoryUrl ;
    public Activity activeInstance;
    /**
     * 0 when the class loads; onResume refreshes it from AppStorage each time the screen returns.
     */
    public static int networkStatus;

    public static String selectedCategory;
    public Activity activity;
    public RecyclerView categoryList;
    public ImageView catBackground;
    public CardView lyricalCard;
    public static String lyricalUrl;

    public AlertDialog networkDialog;
    /**
     * Holds one tint per grid position; onBindViewHolder reads it by adapter position.
     */
    public TypedArray categoryColors;
    public ImageView creationButton;
    public View dialogView;
    public magiMagicMyApplication app;
    public CardView magicalCard;
    public CategoryAdapter categoryAdapter;

    public static String mainUrl;

    static {
        // Must run before any native method is called, including the GetMainUrlLyrical call below;
        // without the library, those calls throw UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
        mainUrl = GetMainUrlLyrical();
        networkStatus = 0;
        selectedCategory = "";
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        AppUtils.startBounceAnimation(this.activity, view);
        switch (view.getId()) {
            case R.id.cvLyrical:
                if (!AdManager.isNetworkAvailable(this.activity)) {
                    Toast.makeText(this.activity, "Please Connect to internet", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // CLEAR_TOP with SINGLE_TOP brings an existing drawer screen in this task to
                    // the front instead of stacking a second copy.
                    startActivity(new Intent(this.activity, selrenix.womb.wombo.magiDrawerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    this.activity.overridePendingTransition(R.anim.anim_right, R.anim.anim_left);
                    return;
                }
            case R.id.cvMagical:
                if (!AdManager.isNetworkAvailable(this.activity)) {
                    Toast.makeText(this.activity, "Please Connect to internet", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Clears the shared selection mode before the main screen opens.
                magiMagicMyApplication.instance.isSelectionMode = false;
                intent = new Intent(this.activity, magiMagicMainFragment.class);
                startActivity(intent);
                return;
            case R.id.imgCreation:

                // Falls through into default, which only returns.
                this.activity.startActivity(new Intent(this.activity, magiMagicMyCreationActivity.class));
            default:
                return;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_fragment_home);
        // Both fields refer to this activity. Listeners and the adapter use activity as their
        // context.
        this.activity = this;
        activeInstance = this;
        AdManager.loadFbBannerAd(this, (LinearLayout) findViewById(R.id.magillBanner));

        this.creationButton = (ImageView) findViewById(R.id.imgCreation);
        this.magicalCard = (CardView) findViewById(R.id.cvMagical);
        this.lyricalCard = (CardView) findViewById(R.id.cvLyrical);

        this.catBackground = (ImageView) findViewById(R.id.imgCatBg);
        this.categoryList = (RecyclerView) findViewById(R.id.rvCategory);

        // With span 3 and HORIZONTAL, the grid has three rows and scrolls sideways. For example,
        // seven categories fill columns of 3, 3 and 1.
        this.categoryList.setLayoutManager(new GridLayoutManager(this.activity, 3, GridLayoutManager.HORIZONTAL, false));
        this.categoryList.setHasFixedSize(true);
        this.categoryList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin)));

        // Application.onCreate runs before any activity, so instance is already set here.
        this.app = magiMagicMyApplication.instance;
        this.categoryColors = activity.getResources().obtainTypedArray(R.array.colorcatbg);

        this.magicalCard.setOnClickListener(this);
        this.lyricalCard.setOnClickListener(this);
        this.creationButton.setOnClickListener(this);
        boolean networkConnected = magiMagicMyApplication.isNetworkConnected(this.activity);
        // When offline, loading waits until Retry in the dialog finds a connection.
        if (!networkConnected) {
            showNetworkErrorDialog();
            return;
        }
        loadCategories();
    }

    public static native String GetMainUrlLyrical();

    public void loadCategories() {
        // The URL comes from native code on every call; the static categoryUrl field is not
        // touched.
        String categoryUrl = GetCategoryUrl();
        try {
            AppUtils.showLoading(activity);
            // An asynchronous GET with low priority. The loading indicator shown just before is
            // dismissed on every path: error, success, parse failure and build failure.
            new ANRequest.GetRequestBuilder(categoryUrl).setTag("test").setPriority(Priority.LOW).build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onError(ANError anError) {
                    Log.e("AndroidNetworking", anError.getErrorDetail());
                    AppUtils.dismissLoading();
                    // Each error builds and shows a new dialog, giving the user Retry as the way
                    // forward.
                    showNetworkErrorDialog();
                }

                @Override
                public void onResponse(JSONObject result) {
                    try {
                        // The JSON is turned back into a string and parsed by Gson. If parsing
                        // fails, the grid keeps its previous adapter. categoryAdapter
                        // is replaced only on success.
                        CategoryResponse categoryResponse = new Gson().fromJson(result.toString(), CategoryResponse.class);
                        categoryAdapter = new CategoryAdapter(categoryResponse.categories);
                        categoryList.setAdapter(categoryAdapter);
                        AppUtils.dismissLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.dismissLoading();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.dismissLoading();
        }
    }

    public static native String GetCategoryUrl();

    public static native String GetTrendingUrl();

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the static value follows what is stored.
        networkStatus = AppStorage.getStoredStatus(this.activity);
    }

    /**
     * Builds a dialog that cannot be cancelled, so Retry is its only way out. Retry checks
     * connectivity again and, only when connected, dismisses the dialog and reloads the
     * categories; while still offline, the dialog stays open.
     */
    public void showNetworkErrorDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
        this.dialogView = getLayoutInflater().inflate(R.layout.magic_dialog_network, (ViewGroup) null);
        alertDialogBuilder.setView(this.dialogView);

        TextView data = this.dialogView.findViewById(R.id.txtVideoName);
        TextView wait = this.dialogView.findViewById(R.id.txtWait);
        TextView retry = this.dialogView.findViewById(R.id.txtRetry);
        try {
            // A failure to clear the cache is printed, and the dialog is still shown.
            AppUtils.clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

        retry.setOnClickListener(view -> {
            AppUtils.startBounceAnimation(activity, view);
            boolean networkConnected = magiMagicMyApplication.isNetworkConnected(this.activity);
            if (networkConnected) {
                networkDialog.dismiss();
                loadCategories();
            }
        });
        this.networkDialog = alertDialogBuilder.create();
        // A transparent window background lets the inflated layout's own shape show.
        this.networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.networkDialog.setCancelable(false);
        this.networkDialog.setCanceledOnTouchOutside(false);
        this.networkDialog.show();
    }

    /**
     * Keeps the list reference it is given and binds one grid cell for each entry.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<CategoryItem> categoryItems;

        public CategoryAdapter(List<CategoryItem> list) {
            this.categoryItems = list;
        }

        @Override
        public int getItemCount() {
            return this.categoryItems.size();
        }


        @Override
        public long getItemId(int i) {
            // The id is the position, so it names a slot rather than a particular category.
            return (long) i;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // attachToRoot is false so that RecyclerView can attach the row itself.
            View itemView = ((LayoutInflater) magiMagicHomeActivity.this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.magimagic_item_cateogry, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder;
            try {
                // Only this adapter's own ViewHolder is bound. An exception during binding is
                // printed and leaves the row partly bound.
                if ((holder instanceof ViewHolder) ) {
                     viewHolder = (ViewHolder) holder;
                    final CategoryItem categoryItem = this.categoryItems.get(position);
                    viewHolder.tvCategoryTitle.setText(categoryItem.name);
                    Glide.with(magiMagicHomeActivity.this.activity).load(categoryItem.imageUrl).into(viewHolder.ivimgCategoryImage);
                    ImageView imageView = viewHolder.ivImgCategoryBg;
                    // Uses the tint at the same index as the position, with 0 as the fallback
                    // value.
                    ColorStateList valueOf = ColorStateList.valueOf(magiMagicHomeActivity.this.categoryColors.getColor(position, 0));
                    ImageViewCompat.setImageTintList(imageView, valueOf);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.startBounceAnimation(magiMagicHomeActivity.this, view);
                            // Checked at tap time, so a connection lost after the grid loaded
                            // blocks navigation.
                            if (!AdManager.isNetworkAvailable(magiMagicHomeActivity.this.activity)) {
                                Toast.makeText(magiMagicHomeActivity.this.activity, "Please Connect to internet", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            AppUtils.newCategory=categoryItem.name;
                            // Builds <external storage>/MagiclyParticleVideo/.tempZIP. When mkdir
                            // cannot create a folder, mkdirs also creates any missing parents;
                            // both results are ignored. The per-category folder below is only a
                            // path and is not created here.
                            File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

                            File appFolder = new File(storageDir, "MagiclyParticleVideo");
                            if (!appFolder.exists()) {
                                appFolder.mkdir();
                                appFolder.mkdirs();


                            }
                            File tempZipFolder = new File(appFolder, ".tempZIP");
                            if (!tempZipFolder.exists()) {
                                tempZipFolder.mkdir();
                                tempZipFolder.mkdirs();

                            }
                            String categoryName = categoryItem.name;
                            AppUtils.newTempDir = new File(tempZipFolder, categoryName);
                            magiMagicMainFragment.selectedCategoryName = categoryItem.name;
                            // Appends the category id to the native trending URL; for example, id
                            // 12 adds "12" to the end.
                            magiMagicMainFragment.previewUrl = GetTrendingUrl() + categoryItem.id;

                            // All the static values above are set before the pager screen starts,
                            // and the interstitial is requested after it starts.
                            magiMagicHomeActivity.this.startActivity(new Intent(magiMagicHomeActivity.this.activity, magiMagicViewPagerActivity.class));
                            AdManager.showInterstitial(magiMagicHomeActivity.this.activity);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }

            public class ViewHolder extends RecyclerView.ViewHolder {

                public ImageView ivImgCategoryBg;
                public ImageView ivimgCategoryImage;
                public TextView tvCategoryTitle;
                public TextView txtNew;

                /**
                 * Looks up the row's four views once, when the row is inflated, so binding does
                 * not search the view tree again.
                 */
                public ViewHolder(View view) {
                    super(view);
                    this.ivimgCategoryImage = this.itemView.findViewById(R.id.imgCategory);
                    this.ivImgCategoryBg = this.itemView.findViewById(R.id.imgCatBg);
                    this.tvCategoryTitle = this.itemView.findViewById(R.id.txtCategory);
                    this.txtNew =this.itemView. findViewById(R.id.txtNew);
                }
            }
        }

    }
