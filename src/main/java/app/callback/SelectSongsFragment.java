/*
 * Shows song categories as swipeable pages with tabs, plus a horizontal row of languages and a
 * search box that filters the current page. On creation it requests the language list, which
 * LanguageListCallback answers, and calls loadCategories, whose reply rebuilds the categories, one
 * LyricsFragment page per category, the tab strip and its icons. Tapping a language stores its id
 * in magiDrawerActivity.storedStatus and reloads the categories, because the category URL ends
 * with that id. Categories live in a static list, and selectedCategoryIndex, updated as pages
 * change, tells the search box which page's adapter to filter.
 */
package app.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.dialog.LoadingDialog;
import app.sticker.lyrics.ui.LyricsFragment;
import app.model.CategoryItem;
import app.ui.dimens.prefs.AppStorage;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiLanguageActivity;
import com.video.lyricalvideo.magilyricalvideo.magiExtera.MagiTabView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import talvano.magimagicFragment.magiMagicHomeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppUtils;

import selrenix.womb.wombo.R;
import selrenix.womb.wombo.magiDrawerActivity;

public class SelectSongsFragment extends Fragment implements SearchView.OnCloseListener {

    /**
     * Set to the host activity in each onCreateView; being static, it holds the activity of the
     * last instance created.
     */
    public static Activity activity;
    /**
     * When true, the next onResume call rebuilds the category pages once and clears the flag.
     */
    public static Boolean needsReload = false;
    public static int layoutMode = 0;
    public ImageView backButton;
    /**
     * Built in onCreateView; both callbacks dismiss it only if it has been added.
     */
    public LoadingDialog loadingDialog;
    public LinearLayoutManager languageLayoutManager;
    public ImageView languageButton;
    public LanguageAdapter languageAdapter;
    public RecyclerView languageList;
    public ImageView searchButton;
    public SearchView searchView;
    public CategoryPagerAdapter pagerAdapter;
    public View rootView;
    public TextView categoryLabel;
    public TextView titleView;
    public MagiTabView tabView;
    public ViewPager viewPager;
    /**
     * One page per category in category order, so index i matches pager position i and the search
     * box can pick the current page by selectedCategoryIndex.
     */
    public ArrayList<LyricsFragment> songFragments = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares it; loadCategories empties it before each
     * request and the reply refills it.
     */
    public static ArrayList<CategoryItem> categories = new ArrayList<>();
    /**
     * Pager position of the page on screen; page changes set it and setupViewPager resets it to 0.
     */
    public int selectedCategoryIndex = 0;
    /**
     * Set when a failed category request has been asked for once more; a reply clears it.
     */
    public boolean categoryRetried = false;
    public ArrayList<Language> languages = new ArrayList<>();
    /**
     * Row last tapped in the language list; -1 matches no row, so until a tap only the row whose
     * id equals storedStatus is marked.
     */
    public int selectedLanguageIndex = -1;

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The layout mode is read from storage on every resume, whether or not a reload
            // follows.
            layoutMode = AppStorage.getLayoutMode(getActivity());
            // The flag is cleared before reloading, so an exception inside loadCategories does not
            // make every later resume reload again.
            if (needsReload.booleanValue()) {
                needsReload = false;
                try {
                    songFragments.clear();
                    songFragments = new ArrayList();
                    loadCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Inflates the layout, starts the language request unless offline, then loads categories and
     * wires the search box and the language, search and back buttons, using one of two
     * near-identical setups chosen by screen size.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.magic_activity_selectsongs, container, false);
        activity = getActivity();


        getResources().obtainTypedArray(R.array.colorcatbg);
        titleView = (TextView) rootView.findViewById(R.id.title);
        languageButton = (ImageView) rootView.findViewById(R.id.iv_language);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        searchView = (SearchView) rootView.findViewById(R.id.searchView);
        categoryLabel = (TextView) this.rootView.findViewById(R.id.tv_category);
        languageList = (RecyclerView) this.rootView.findViewById(R.id.rvLanguages);

        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);

        songFragments.clear();
        songFragments = new ArrayList();
        // The language row scrolls sideways on its own and takes no part in nested scrolling with
        // its parent.
        ViewCompat.setNestedScrollingEnabled(languageList, false);
        languageList.setHasFixedSize(false);

        languageLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        languageList.setLayoutManager(languageLayoutManager);

        // Starts empty because LanguageListCallback appends to this list rather than replacing it.
        languages = new ArrayList<>();

        // The language list comes from the Get_Main_Category.php script under mainUrl, with no
        // parameters added.
        StringBuilder url = new StringBuilder();
        url.append(magiMagicHomeActivity.mainUrl);
        url.append("/Get_Main_Category.php");

        // Set only once the offline notice has been shown; the language request is then skipped
        boolean offline = false;
        try {
            if (!isNetworkAvailable()) {
                Toast.makeText(getActivity(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                if (loadingDialog != null && loadingDialog.isAdded()) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                offline = true;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        if (!offline) {
            try {
                String url_temp = url.toString();
                ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder(url_temp);
                requestBuilder.setTag("test");
                requestBuilder.setPriority(Priority.LOW);
                // The reply arrives later on the callback, which fills languages and sets the
                // list's adapter; the code below does not wait for it.
                requestBuilder.build().getAsJSONObject(new LanguageListCallback(this));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            SelectSongsFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;
            // Screens over 1800 pixels high and 1000 wide take this branch, e.g. 1920 by 1080; a
            // 1280 by 720 screen takes the else branch. Both set up the same search box and
            // listeners, but here one try wraps them all, so a failure at any step skips the rest.
            if (height > 1800 && width > 1000) {
                EditText searchEditText = (EditText) this.searchView.findViewById(R.id.search_src_text);
                searchEditText.setTextColor(Color.BLACK);
                searchEditText.setHint("search song ");
                searchEditText.setHintTextColor(Color.BLACK);
                // Requests categories now; the listeners below are attached before that reply
                // arrives.
                loadCategories();
                this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    public boolean onQueryTextChange(String newText) {
                        try {
                            // Before the pages exist the list is empty, e.g. size 0 with index 0,
                            // so typing filters nothing instead of failing.
                            if (SelectSongsFragment.this.songFragments.size() <= SelectSongsFragment.this.selectedCategoryIndex) {
                                return false;
                            }
                            try {
                                // Only the page on screen is filtered; the other pages are not
                                // touched here.
                                SelectSongsFragment.this.songFragments.get(SelectSongsFragment.this.selectedCategoryIndex).adapter.filter(newText);
                                // Returning false leaves SearchView's own handling of the change
                                // in place.
                                return false;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                        } catch (IndexOutOfBoundsException e2) {
                            e2.printStackTrace();
                            return false;
                        }
                    }
                });
                this.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                    public boolean onClose() {
                        try {
                            SelectSongsFragment.this.setSearchVisible(Boolean.valueOf(false));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning true tells SearchView the close was handled, so it skips its
                        // own clearing and dismissing; setSearchVisible collapses the box instead.
                        return true;
                    }
                });
                this.languageButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            // This branch starts the language screen through the activity and
                            // plays no bounce animation, unlike the other branch.
                            Intent intent = new Intent(SelectSongsFragment.this.getActivity(), MagiLanguageActivity.class);
                            intent.putExtra("Changed", true);
                            SelectSongsFragment.this.getActivity().startActivity(intent);
                            app.ui.dimens.util.AppStorage.afterLaunch(SelectSongsFragment.this.getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                this.searchButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            SelectSongsFragment.this.setSearchVisible(Boolean.valueOf(true));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                this.backButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            AppUtils.startBounceAnimation(SelectSongsFragment.this.getActivity(), view);
                            // Finishing the host activity also removes this fragment; the bounce
                            // is started on the tapped view just before.
                            SelectSongsFragment.this.getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Styling the search box has its own try, so a failure there still lets categories
                // load and the listeners be set.
                try {
                    EditText t = (EditText) this.searchView.findViewById(R.id.search_src_text);
                    t.setTextColor(Color.BLACK);
                    t.setHint("search song ");
                    t.setHintTextColor(Color.BLACK);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // If loadCategories throws, the outer catch skips every listener below; past that
                // point each listener has its own try.
                try {
                    loadCategories();
                    try {
                        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            public boolean onQueryTextSubmit(String query) {
                                return false;
                            }

                            public boolean onQueryTextChange(String newText) {
                                try {
                                    if (SelectSongsFragment.this.songFragments.size() <= SelectSongsFragment.this.selectedCategoryIndex) {
                                        return false;
                                    }
                                    try {
                                        SelectSongsFragment.this.songFragments.get(SelectSongsFragment.this.selectedCategoryIndex).adapter.filter(newText);
                                        return false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return false;
                                    }
                                } catch (IndexOutOfBoundsException e2) {
                                    e2.printStackTrace();
                                    return false;
                                }
                            }
                        });
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    try {
                        this.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                            public boolean onClose() {
                                try {
                                    SelectSongsFragment.this.setSearchVisible(Boolean.valueOf(false));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    try {
                        this.languageButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                try {
                                    // Unlike the large-screen branch, this one bounces the button
                                    // and starts the language screen from the fragment.
                                    AppUtils.startBounceAnimation(SelectSongsFragment.this.getActivity(), view);
                                    Intent intent = new Intent(SelectSongsFragment.this.getActivity(), MagiLanguageActivity.class);
                                    intent.putExtra("Changed", true);
                                    SelectSongsFragment.this.startActivity(intent);
                                    app.ui.dimens.util.AppStorage.afterLaunch(SelectSongsFragment.this.getActivity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    try {
                        this.searchButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                try {
                                    SelectSongsFragment.this.setSearchVisible(Boolean.valueOf(true));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                    try {
                        this.backButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                try {
                                    AppUtils.startBounceAnimation(SelectSongsFragment.this.getActivity(), view);
                                    SelectSongsFragment.this.getActivity().finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
        } catch (Exception e9) {
            e9.printStackTrace();
        }
        return rootView;
    }

    /**
     * Fetches the categories for the language id in storedStatus and rebuilds the pages, tabs and
     * label when the reply arrives. The request is asynchronous, so the method returns with
     * categories emptied and the old pages still in the pager, and the page-change listener is
     * attached at once.
     */
    public void loadCategories() {
        StringBuilder url = new StringBuilder();
        url.append(magiMagicHomeActivity.mainUrl);
        // The language id is appended as a path segment after the script name, e.g. storedStatus 3
        // gives Get_Category_Magical_New2.php/3.
        url.append("/Get_Category_Magical_New2.php/" + magiDrawerActivity.storedStatus);
        this.viewPager = null;
        this.tabView = null;

        // The views are looked up again from rootView on each call, so onCreateView must already
        // have run; onResume and language taps rely on that.
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.viewPager);
        this.tabView = (MagiTabView) this.rootView.findViewById(R.id.tabs);

        // The static list is emptied at once, so until the reply arrives a page change finds no
        // category and its lookup failure is caught and logged.
        this.categories.clear();
        this.categories = new ArrayList();
        ArrayList<CategoryItem> responseCategories = new ArrayList();
        try {
            String requrl = url.toString();

            ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder(requrl);
            requestBuilder.setTag("test");
            requestBuilder.setPriority(Priority.LOW);
            requestBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onError(ANError anError) {
                    Log.e("AndroidNetworking", anError.getErrorDetail());
                    try {
                        // Online, a failed request is asked for once more; a second failure leaves
                        // the pages as they are.
                        if (SelectSongsFragment.this.isNetworkAvailable()) {
                            if (!categoryRetried) {
                                // Set before asking again, so a second failure finds it true and
                                // stops there.
                                categoryRetried = true;
                                SelectSongsFragment.this.loadCategories();
                            }
                        } else {
                            Toast.makeText(SelectSongsFragment.this.getActivity(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponse(JSONObject response) {
                    categoryRetried = false;
                    try {
                        // A reply without a data key changes nothing more, leaving categories
                        // empty and the previous pages in place.
                        if (response.has("data")) {
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = response.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SelectSongsFragment.this.categories.clear();
                            SelectSongsFragment.this.categories = new ArrayList();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry needs id, name, icon and color_code; a missing key
                                // throws JSONException, caught below without logging, which leaves
                                // categories partly filled and the pages not rebuilt.
                                SelectSongsFragment.this.categories.add(new CategoryItem(jsonArray.getJSONObject(i).getInt("id"), jsonArray.getJSONObject(i).getString("name"), jsonArray.getJSONObject(i).getString("icon"), jsonArray.getJSONObject(i).getString("color_code")));
                            }
                            // Order matters: the pager needs its adapter before the tab strip
                            // copies its pages, and the tabs must exist before loadTabIcons sets
                            // their custom views.
                            SelectSongsFragment.this.setupViewPager(SelectSongsFragment.this.viewPager);
                            SelectSongsFragment.this.tabView.setupWithViewPager(SelectSongsFragment.this.viewPager);
                            SelectSongsFragment.this.loadTabIcons();
                            // The first category opens first and no page-change event reports it,
                            // so its name and colour are applied here.
                            if (SelectSongsFragment.this.categories.size() != 0) {
                                SelectSongsFragment.this.categoryLabel.setText(SelectSongsFragment.this.categories.get(0).name);
                                if (Build.VERSION.SDK_INT >= 23) {
                                    // The indicator colour is set only on API 23 and later, and
                                    // color_code must be a form Color.parseColor accepts, such as
                                    // #RRGGBB.
                                    SelectSongsFragment.this.tabView.setSelectedTabIndicatorColor(Color.parseColor(SelectSongsFragment.this.categories.get(0).colorCode));
                                }
                            } else {
                                // An empty data array leaves no pages, and the label shows this
                                // placeholder instead of a category name.
                                SelectSongsFragment.this.categoryLabel.setText("Empty UpdateModel !");
                            }
                        }
                    } catch (JSONException e2) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached to the pager looked up at the start of this call, before and whether or not the
        // reply succeeds.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageSelected(int position) {
                try {
                    // Keeps the search box filtering the page now on screen.
                    SelectSongsFragment.this.selectedCategoryIndex = position;
                    if (Build.VERSION.SDK_INT >= 23) {
                        try {
                            // Positions past the end of categories, which can occur while a reload
                            // has emptied it, are caught and only logged.
                            SelectSongsFragment.this.tabView.setSelectedTabIndicatorColor(Color.parseColor(SelectSongsFragment.this.categories.get(position).colorCode));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    SelectSongsFragment.this.categoryLabel.setText(SelectSongsFragment.this.categories.get(position).name);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Creates one LyricsFragment per category, passing its index, and registers it in
     * songFragments and in the adapter with the category name as title, then puts the adapter on
     * the given pager. A category whose page fails to build is logged and skipped.
     */
    public void setupViewPager(ViewPager viewPager) {
        try {
            this.songFragments = new ArrayList();
            // The new adapter opens at page 0, and no page change tells of it.
            this.selectedCategoryIndex = 0;
            // Pages are held by the activity's support fragment manager, not by this fragment's
            // child manager.
            this.pagerAdapter = new CategoryPagerAdapter(getActivity().getSupportFragmentManager());
            for (int i = 0; i < categories.size(); i++) {
                try {
                    LyricsFragment lyricsFragment = new LyricsFragment(i);
                    this.songFragments.add(lyricsFragment);
                    CategoryPagerAdapter categoryPagerAdapter = this.pagerAdapter;
                    String categoryName = this.categories.get(i).name;
                    categoryPagerAdapter.fragments.add(lyricsFragment);
                    categoryPagerAdapter.titles.add(categoryName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            viewPager.setAdapter(this.pagerAdapter);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Gives each tab a custom view from magimagic_custom_tab and loads the category's icon URL
     * into it with Glide. Tab i must exist for category i, so the tab strip has to be set up with
     * the pager first; a failure on one tab is logged and the loop moves on.
     */
    public void loadTabIcons() {
        for (int i = 0; i < categories.size(); i++) {
            try {
                String iconUrl = categories.get(i).icon;
                this.tabView.getTabAt(i).setCustomView(R.layout.magimagic_custom_tab);
                ImageView icon = (ImageView) this.tabView.getTabAt(i).getCustomView().findViewById(R.id.imgTab);
                // Concatenating with an empty string turns a null icon into the text "null" rather
                // than passing null to Glide.
                Glide.with(this).load("" + iconUrl).into(icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves pages and titles from two parallel lists that setupViewPager fills in step, so
     * position i gives category i's page and name.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList();
        public final List<String> titles = new ArrayList();

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        /**
         * The pager finds a page made before by its id; each load makes new pages, so each page's
         * id is its own and a reload shows the new pages rather than the last load's.
         */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(this.fragments.get(position));
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }

    // Active network first; otherwise any connected Wi-Fi or mobile network counts
    public Boolean isNetworkAvailable() {
        // Needs the fragment attached, since it reads the connectivity service through
        // getActivity().
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true at once when the active network is connected or connecting; when
        // getActiveNetworkInfo returns null, the scan below decides.
        if ((networkInfo == null || !networkInfo.isConnectedOrConnecting()) && (networkInfo == null || !networkInfo.isConnected() || !connectivityManager.getActiveNetworkInfo().isAvailable())) {
            if (networkInfo == null || !networkInfo.isConnected()) {
                // Type names are compared ignoring case, so "wifi" matches as well as "WIFI"; a
                // match must also be connected and available.
                for (NetworkInfo inf : connectivityManager.getAllNetworkInfo()) {
                    System.out.println("get network type :::" + inf.getTypeName());
                    if ((inf.getTypeName().equalsIgnoreCase("WIFI") || inf.getTypeName().equalsIgnoreCase("MOBILE")) && inf.isConnected() && inf.isAvailable()) {
                        return Boolean.valueOf(true);
                    }
                }
                return Boolean.valueOf(false);
            }
            try {
                // Waits at most 3000 ms to connect; a status other than 200 or any I/O error
                // counts as offline.
                HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                urlc.setConnectTimeout(3000);
                urlc.connect();
                if (urlc.getResponseCode() != 200) {
                    return Boolean.valueOf(false);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return Boolean.valueOf(false);
            } catch (IOException e2) {
                e2.printStackTrace();
                return Boolean.valueOf(false);
            }
        }
        return Boolean.valueOf(true);
    }

    /**
     * true swaps the title, search and back buttons for the expanded search box; false collapses
     * and hides the box and brings those three views back.
     */
    public void setSearchVisible(Boolean visible) {
        try {
            if (visible.booleanValue()) {
                try {
                    this.titleView.setVisibility(View.GONE);
                    this.searchButton.setVisibility(View.GONE);
                    this.backButton.setVisibility(View.GONE);
                    this.searchView.setVisibility(View.VISIBLE);
                    this.searchView.onActionViewExpanded();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                this.searchView.setVisibility(View.GONE);
                this.searchView.onActionViewCollapsed();
                this.titleView.setVisibility(View.VISIBLE);
                this.searchButton.setVisibility(View.VISIBLE);
                this.backButton.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Same handling as the close listener set in onCreateView; returning true keeps SearchView
     * from running its own close.
     */
    @Override
    public boolean onClose() {
        try {
            setSearchVisible(Boolean.valueOf(false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Binds the languages fetched by LanguageListCallback to the horizontal row; a tap marks the
     * row, stores its id and reloads the categories for it.
     */
    public class LanguageAdapter extends RecyclerView.Adapter {
        public ArrayList<Language> items;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView backgroundImage;
            public ImageView flagImage;
            public TextView nameText;
            public ImageView selectedIndicator;

            public ViewHolder(View itemView) {
                super(itemView);
                this.flagImage = (ImageView) itemView.findViewById(R.id.iv_lan);
                this.backgroundImage = (ImageView) itemView.findViewById(R.id.imgCatBg);
                this.selectedIndicator = (ImageView) itemView.findViewById(R.id.imgSelect);
                this.nameText = (TextView) itemView.findViewById(R.id.txtCategory);
            }
        }

        public LanguageAdapter(ArrayList<Language> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.magimagic_item_language, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // The flag drawable is looked up by name, e.g. "English" gives lan_english;
            // getIdentifier returns 0 when no drawable has that name.
            String imageName = "lan_" + this.items.get(position).name.toLowerCase();
            holder.flagImage.setImageResource(SelectSongsFragment.this.getResources().getIdentifier(imageName, "drawable", SelectSongsFragment.this.getActivity().getPackageName()));
            holder.nameText.setText(this.items.get(position).name);
            // A row is marked if it was tapped last or its id equals the stored language id, so
            // before any tap the saved language shows as chosen.
            int flagViz = selectedLanguageIndex == position || magiDrawerActivity.storedStatus == items.get(position).id ? View.VISIBLE : View.INVISIBLE;
            holder.selectedIndicator.setVisibility(flagViz);
            holder.itemView.setOnClickListener(view -> {
                AppUtils.startBounceAnimation(SelectSongsFragment.this.getActivity(), view);

                selectedLanguageIndex = position;
                // Rebinds every row so the marks follow the new selectedLanguageIndex.
                notifyDataSetChanged();
                // Offline, the tap still marks the row but storedStatus and the pages stay
                // unchanged.
                if (SelectSongsFragment.this.isNetworkAvailable()) {
                    // storedStatus must be set before loadCategories, which builds its URL from
                    // it.
                    magiDrawerActivity.storedStatus = items.get(position).id;
                    loadCategories();
                } else {
                    Toast.makeText(SelectSongsFragment.this.getActivity(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

    /**
     * A language as the server sends it: the numeric id used in the category URL and the display
     * name, which also picks the flag drawable.
     */
    public class Language {
        public int id;
        public String name;

        public Language(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

}
