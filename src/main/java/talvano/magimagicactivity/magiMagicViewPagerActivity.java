/*
 * Shows the filter items of the category chosen in magiMagicMainFragment as a horizontal snapping
 * carousel, and opens magiMagicPreviewActivity for the item tapped. onCreate calls
 * AppUtils.clearCache and makes sure the app and temp zip folders exist. It then requests JSON
 * from magiMagicMainFragment.previewUrl and hands the reply to a ViewPagerLoadListener built on
 * this activity. A scroll listener and a layout listener rescale the visible cards: the centred
 * card is full size and the others shrink toward 0.9. PagerAdapter binds each FilterItem, marks
 * ids still listed in AppUtils.momentIds as new, and on a tap writes the item's fields into the
 * shared application object before starting the preview.
 */
package talvano.magimagicactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AdManager;
import app.AppUtils;
import app.MagicDataStore;
import app.media.SpacingItemDecoration;
import app.model.FilterItem;
import app.songs.ui.ViewPagerLoadListener;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import talvano.magiMagicMyApplication;
import talvano.magimagicother.magiMagicSnappingRecyclerView;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class magiMagicViewPagerActivity extends BaseActivity {

    public PagerAdapter adapter;
    public ImageView backButton;
    public TextView catNameText;
    /**
     * Static, so it holds the temp zip folder path set by the latest onCreate of any instance.
     */
    public static String cachePath;
    public magiMagicSnappingRecyclerView catRecyclerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_activityas);
        AdManager.loadFbBannerAd(this, (LinearLayout) findViewById(R.id.magillBanner));
        backButton = findViewById(R.id.imgBack);

        catRecyclerView = (magiMagicSnappingRecyclerView) findViewById(R.id.rvCatWise);
        catRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));



        catRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Item animations are turned off, so adapter updates such as the full refresh in removeNew
        // redraw without animating.
        catRecyclerView.setItemAnimator(null);
        catRecyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin_list)));

        catNameText = (TextView) findViewById(R.id.txtCatNamePager);
        // The name is read from a static field of magiMagicMainFragment, so that field must be set
        // before this screen starts.
        catNameText.setText(magiMagicMainFragment.selectedCategoryName);



        // A failure while clearing is printed and ignored, so the screen still goes on to load.
        try {
            AppUtils.clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mkdirs also creates any missing parent folders; its result is not checked.
        File appFolder = new File(AppUtils.appDir.getAbsolutePath().toString());
        if (!appFolder.exists())
        {
            appFolder.mkdirs();
        }


        // The static cachePath is overwritten here on every onCreate.
        cachePath = AppUtils.tempZipDir.getAbsolutePath().toString();
        File cacheFolder = new File(cachePath);
        if (!cacheFolder.exists())
        {
            cacheFolder.mkdirs();
        }


        String url = magiMagicMainFragment.previewUrl;
        try {
            // Without a connection no request is sent and only a toast appears.
            if (magiMagicMyApplication.isNetworkConnected(getApplicationContext())) {
                // Relaxes the main thread's policy for the rest of the thread's life, so blocking
                // disk or network calls made on it are no longer flagged.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                try {
                    // The loading indicator is shown before the request. This block dismisses it
                    // only when building or sending the request throws.
                    AppUtils.showLoading(magiMagicViewPagerActivity.this);
                    ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder(url);
                    builder.setTag("test");
                    builder.setPriority(Priority.LOW);
                    ANRequest request = builder.build();
                    // getAsJSONObject delivers the parsed reply asynchronously to the listener, so
                    // onCreate carries on without waiting.
                    request.getAsJSONObject(new ViewPagerLoadListener(magiMagicViewPagerActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.dismissLoading();
                }

            } else
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        catRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // Runs on every scroll step and rescales each attached child from its left
                    // edge. With no children, getChildAt(0) is null, and the resulting exception
                    // is caught and printed.
                    int count = catRecyclerView.getChildCount();

                    // This is the left edge a card of the first child's width would have when
                    // centred. Example: a 1000 px list and 600 px cards give (1000 - 600) / 2 =
                    // 200.
                    int centredChildLeft = (catRecyclerView.getWidth() - catRecyclerView.getChildAt(0).getWidth()) / 2;

                    for (int i = 0; i < count; i++) {
                        View child = recyclerView.getChildAt(i);

                        // Children at or left of the centre position shrink the farther they sit
                        // from it, down to 0.9.
                        if (child.getLeft() <= centredChildLeft) {
                            // left half of recycler view
                            float cur = centredChildLeft - child.getLeft();
                            float scalePercentage = 0f;
                            // A card more than one width past the centre is clamped to the full
                            // 0.1 reduction. In the example that is a left edge below 200 - 600 =
                            // -400.
                            if (child.getLeft() < centredChildLeft - child.getWidth()) {
                                scalePercentage = 1f;
                            } else {
                                // percentage for scaling
                                scalePercentage = (cur * 1f) / child.getWidth();
                            }
                            // Example: left -100 gives cur 300, 300 / 600 = 0.5, and scale 1 -
                            // 0.05 = 0.95. Left 200 gives cur 0 and scale 1.
                            float scaleValue = 1f - scalePercentage * 0.1f;

                            child.setScaleY(scaleValue);
                            child.setScaleX(scaleValue);

                        } else {
                            // right half of recyclerview

                            float cur = (recyclerView.getWidth() - centredChildLeft) - child.getLeft();
                            float scalePercentage = 0f;
                            // The mirror point is the list width minus centredChildLeft, 800 in
                            // the example. Cards starting past it stay at 0.9.
                            if (child.getLeft() > recyclerView.getWidth() - centredChildLeft) {
                                scalePercentage = 0f;
                            } else {
                                scalePercentage = (cur * 1f) / child.getWidth();
                            }
                            // Example: left 500 gives cur 800 - 500 = 300, so 0.5 and scale 0.95.
                            // A left just above 200 gives cur near 600 and scale near 1, meeting
                            // the left-half formula at the centre.
                            float scaleValue = 0.9f + scalePercentage * 0.1f;

                            child.setScaleY(scaleValue);
                            child.setScaleX(scaleValue);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The snapping view's listener list may still be null, so it is created before the first
        // add.
        if (catRecyclerView.itemSelectedListeners == null) {
            catRecyclerView.itemSelectedListeners = new ArrayList<>();
        }
        catRecyclerView.itemSelectedListeners.add(new OnMagicPosItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View view, int position) {
            }

            @Override
            public void onItemUnselected(RecyclerView recyclerView, View view, int position) {

            }
        });


        // Sets the side scale after each layout, so cards are sized before any scroll has run
        // onScrolled.
        catRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int count = catRecyclerView.getChildCount();
                // With three or more children, the first and third get the 0.9 side scale and the
                // second is left unchanged.
                if (count >= 3) {
                    if (catRecyclerView.getChildAt(0) != null) {
                        View leftView = catRecyclerView.getChildAt(0);
                        leftView.setScaleY(0.9f);
                        leftView.setScaleX(0.9f);
                    }
                    if (catRecyclerView.getChildAt(2) == null) {
                        return;
                    } else {
                        View rightView = catRecyclerView.getChildAt(2);
                        rightView.setScaleY(0.9f);
                        rightView.setScaleX(0.9f);
                    }
                } else {
                    // With fewer than three children, nothing happens unless a second child
                    // exists. Then child 0 is shrunk, and child 1 as well when getCurrentPosition
                    // returns 0.
                    if (catRecyclerView.getChildAt(1) == null) {
                        return;
                    } else {
                        if (catRecyclerView.getCurrentPosition() == 0) {
                            View rightView = catRecyclerView.getChildAt(1);
                            rightView.setScaleY(0.9f);
                            rightView.setScaleX(0.9f);
                        }

                        View leftView = catRecyclerView.getChildAt(0);
                        leftView.setScaleY(0.9f);
                        leftView.setScaleX(0.9f);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Binds FilterItem rows into the carousel. It reads and updates the shared AppUtils.momentIds
     * list and passes the tapped item to the preview screen through the application singleton.
     */
    public class PagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<FilterItem> items;
        public magiMagicMyApplication app;
        /**
         * Set on every bind to the newTempDir path, then copied into
         * magiMagicMyApplication.statusText on a tap.
         */
        public String cachePath;
        public int selectedPosition;
        /**
         * Starts at -1 so the first bind uses index 0 of AppUtils.backgroundResIds.
         */
        public int colorIndex = -1;

        public PagerAdapter(List<FilterItem> items) {
            this.items = items;
            // Takes the shared application instance once; the tap handler writes its fields.
            app = magiMagicMyApplication.instance;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater =
                    (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.magimagic_item_list_pager, parent, false);
            return new PagerItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            if (viewHolder instanceof PagerItemHolder) {
                final FilterItem item = items.get(position);
                // An item counts as new while its id is in AppUtils.momentIds. The scan is linear
                // on every bind.
                boolean isNewItem = false;
                for (Integer id :
                        AppUtils.momentIds) {
                    if (id.intValue() == item.id) {
                        isNewItem = true;
                        break;
                    }
                }
                if (isNewItem)
                    ((PagerItemHolder) viewHolder).newBadge.setVisibility(View.VISIBLE);
                else
                    ((PagerItemHolder) viewHolder).newBadge.setVisibility(View.GONE);

                ((PagerItemHolder) viewHolder).nameText.setText(item.filterName);
                try {
                    TextView nameText = ((PagerItemHolder) viewHolder).nameText;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(magiMagicViewPagerActivity.this).load(item.showImage)
                        .placeholder(R.drawable.defaultbg)
                        .into(((PagerItemHolder) viewHolder).thumbImage);
                // Cycles 0, 1, 2, 3, 0 over successive binds rather than positions, so a row's
                // colour depends on the order RecyclerView binds rows in.
                if (colorIndex >= 3)
                    colorIndex = 0;
                else
                    colorIndex++;
                ((PagerItemHolder) viewHolder).bottomImage.setBackgroundResource(AppUtils.backgroundResIds[colorIndex]);
                // The folder is created if missing on each bind, so it exists before any tap
                // passes the path on.
                cachePath = AppUtils.newTempDir.getAbsolutePath().toString();
                File cacheFolder = new File(cachePath);
                if (!cacheFolder.exists())
                    cacheFolder.mkdirs();

                ((PagerItemHolder) viewHolder).thumbImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new mark is dropped first, so the badge is cleared when the rows are
                        // refreshed.
                        removeNew(item.id);
                        selectedPosition = position;
                        magiMagicMyApplication.statusText = cachePath;
                        app.selectedPath = AppUtils.newCategory;
                        app.lastPath = item.videoLink;
                        app.savedPath = item.filterZip;
                        app.defaultSpan = item.photoNumber.intValue();
                        app.offsetX = item.videoSize;
                        app.offsetY = item.zipSize;
                        app.tempPath = item.filterName;
                        // All fields are written to the application object before the preview
                        // starts.
                        startActivity(new Intent(magiMagicViewPagerActivity.this, magiMagicPreviewActivity.class));

                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Removes the first occurrence of id from AppUtils.momentIds, then saves today's date and
         * the shortened list and rebinds every row so the badges reflect the change. An id not in
         * the list changes and saves nothing.
         */
        private void removeNew(final int id) {
            try {
                for (int i = 0; i < AppUtils.momentIds.size(); i++) {
                    // The Integer is unboxed for the comparison with the int, so values are
                    // compared.
                    if (AppUtils.momentIds.get(i) == id) {
                        // remove(int) removes by index here, which is why the loop tracks i and
                        // stops right after.
                        AppUtils.momentIds.remove(i);
                        // Formatting now and parsing it back drops whatever the date format leaves
                        // out, such as the time of day if the format has none.
                        MagicDataStore.saveRecentDate(magiMagicViewPagerActivity.this, AppUtils.dateFormat.parse(AppUtils.dateFormat.format(Calendar.getInstance().getTime())));
                        MagicDataStore.saveMagicList(magiMagicViewPagerActivity.this, AppUtils.momentIds);
                        // Rebinds all rows, not only the tapped one.
                        notifyItemRangeChanged(0, items.size());
                        break;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        public class PagerItemHolder extends RecyclerView.ViewHolder {
            public ImageView thumbImage, bottomImage;
            public TextView nameText;
            public TextView newBadge;

            public PagerItemHolder(View itemView) {
                super(itemView);
                thumbImage = (ImageView) itemView.findViewById(R.id.imgThumb);
                bottomImage = (ImageView) itemView.findViewById(R.id.imgBtm);
                nameText = (TextView) itemView.findViewById(R.id.txtName);
                newBadge = (TextView) itemView.findViewById(R.id.txtNew);
            }
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }



}
