/*
 * Displays two switchable lists of face effects: a trending list filled from a GET request to an
 * address supplied by a native method, and a most-liked list read back from LikeStorage. Tapping a
 * face image or its apply button starts DownloadFaceTask. The task saves the effect's zip to
 * external storage, records its path in AppState, and opens magiVELRANORChooseActivity. Liking or
 * unliking in the trending grid updates three things: the persisted liked list, a per-title
 * preference flag and LikeStorage.likedList. It then refreshes the static featuredAdapter, so the
 * heart icons in both lists read the same shared state. onCreateView must run before any other
 * member, because it fills every view field that the listeners and adapters use.
 */
package com.video.magiFaceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AdManager;
import app.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import util.StringAppender;
import app.velranor.FragmentItemListener;
import app.velranor.ProductListLoader;
import app.velranor.util.AppState;
import app.velranor.util.LikeStorage;
import app.velranor.util.ProductItem;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

import app.media.SpacingItemDecoration;

import selrenix.womb.wombo.R;

public class magiVELRANORSecondFragment extends Fragment {

    public RecyclerView trendingList, mostLikeList;
    public CardView trendingCard, mostLikeCard;
    public TextView trendingTab, mostLikeTab, emptyMessage;
    public GifImageView loadingGif;
    /**
     * Set in onCreateView before setTabSelected is first called, because setTabSelected reads all
     * its colours through this reference.
     */
    public Activity activity;
    public LikeStorage favouriteStore;
    /**
     * Notified from the most-liked list's unlike handler so the trending grid redraws its hearts;
     * it is not assigned anywhere in this file.
     */
    public FaceGridAdapter gridAdapter;
    /**
     * Replaced with the list read from storage on every most-liked tab click; the FeaturedAdapter
     * built at that moment holds this same list object.
     */
    public ArrayList<ProductItem> favouriteItems = new ArrayList<>();
    /**
     * Static, so one adapter is shared by all instances and outlives the view; onCreateView and
     * each most-liked tab click replace it, and the grid's like handler notifies whichever one is
     * current.
     */
    public static FeaturedAdapter featuredAdapter;

    static {
        // Runs once when the class is loaded, so the native library is present before
        // GetMainUrlFaceThumb can be called.
        System.loadLibrary("native-lib");
    }

    /**
     * Static and shared: the grid's face and apply clicks index into it, and the most-liked unlike
     * handler matches titles against it.
     */
    public static ArrayList<ProductItem> favouriteFaces = new ArrayList<>();

    public static native String GetMainUrlFaceThumb();

    /**
     * Shows the loading animation, then sends one asynchronous GET to the native-supplied address;
     * nothing in this method hides the animation again.
     */
    public void fetchMainThumbs() {
        loadingGif.setVisibility(View.VISIBLE);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(magiVELRANORSecondFragment.GetMainUrlFaceThumb());
        requestBuilder.get();
        Call call = new OkHttpClient().newCall(requestBuilder.build());
        // OkHttp runs these callbacks on its own worker thread, so any view work is posted back
        // with runOnUiThread.
        call.enqueue(new ResponseHandler(this) {
            @Override
            public void onFailure(Call call, final IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the animation is left visible and only the exception message
                        // is logged, so the list keeps whatever it showed before.
                        loadingGif.setVisibility(View.VISIBLE);
                        Log.d("GetItemError", "run: " + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The list is parsed and shown on the UI thread.
                getActivity().runOnUiThread(new ProductListLoader(this, response));
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.activity_magicedit_second, container, false);
        // The activity is cached before setTabSelected(true) below, which would otherwise
        // dereference a null field.
        activity = getActivity();
        favouriteStore = new LikeStorage();
        trendingCard = (CardView) view.findViewById(R.id.cvTrending);
        mostLikeCard = (CardView) view.findViewById(R.id.cvMostLike);
        trendingTab = (TextView) view.findViewById(R.id.txtTrending);
        mostLikeTab = (TextView) view.findViewById(R.id.txtMostLike);
        loadingGif = (GifImageView) view.findViewById(R.id.iv_loading);
        emptyMessage = (TextView) view.findViewById(R.id.txtmsg);
        featuredAdapter = new FeaturedAdapter(getActivity(), favouriteItems);
        trendingList = (RecyclerView) view.findViewById(R.id.recyclerViewTrending);
        mostLikeList = (RecyclerView) view.findViewById(R.id.recyclerViewLike);
        // Both lists get the same item_margin spacing and a vertical linear layout. Only one of
        // them is visible at a time.
        trendingList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin)));
        trendingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mostLikeList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.item_margin)));
        mostLikeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        trendingList.setVisibility(View.VISIBLE);
        mostLikeList.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.GONE);
        // The fragment starts on the trending tab: its list is shown, the liked list and empty
        // message are hidden, and the fetch at the end fills it.
        setTabSelected(true);

        trendingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.startBounceAnimation(getActivity(), v);


                // Each tap on the trending tab issues a new request, not just a visibility switch.
                magiVELRANORSecondFragment.this.setTabSelected(true);
                emptyMessage.setVisibility(View.GONE);
                trendingList.setVisibility(View.VISIBLE);
                mostLikeList.setVisibility(View.GONE);
                fetchMainThumbs();

            }
        });

        mostLikeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AppUtils.startBounceAnimation(getActivity(), v);


                magiVELRANORSecondFragment.this.setTabSelected(false);
                mostLikeList.setVisibility(View.VISIBLE);
                trendingList.setVisibility(View.GONE);
                // The liked list is read from storage on every tap, so items liked in the grid
                // since the last visit appear here.
                favouriteItems = favouriteStore.getLikedProducts(activity);
                // A null or empty result shows the empty message instead of the list; otherwise a
                // fresh adapter is built around the new list.
                if (favouriteItems == null || favouriteItems.isEmpty() || favouriteItems.size() == 0 || favouriteItems == null) {
                    emptyMessage.setVisibility(View.VISIBLE);
                    mostLikeList.setVisibility(View.GONE);

                } else {
                    emptyMessage.setVisibility(View.GONE);
                    mostLikeList.setVisibility(View.VISIBLE);
                    featuredAdapter = new FeaturedAdapter(getActivity(), favouriteItems);
                    mostLikeList.setAdapter(featuredAdapter);
                }
            }
        });
        // Runs after the listeners are attached, so the first load happens while the trending tab
        // is selected.
        fetchMainThumbs();
        return view;
    }

    // Highlights the trending tab when selected is true, otherwise the most-liked tab.
    public final void setTabSelected(boolean selected) {
        // Each branch sets all four views, text colour and card background, so the chosen tab
        // takes the filled colour1 style and the other tab reverts to white.
        if (selected) {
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
     * Binds liked faces to rows with a title, thumbnail and heart; a tap on the image or apply
     * button downloads the face, and a tap on the heart removes it from the list.
     */
    public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.ItemHolder> {

        public ArrayList<ProductItem> items;
        public Activity activity;

        public class ItemHolder extends RecyclerView.ViewHolder {

            public TextView titleText;
            public ImageView favouriteIcon, mainImage;
            public ProgressBar loadingView;
            public TextView viewsText;
            public Button applyButton;
            public ImageView svImage;

            public ItemHolder(View v) {
                super(v);
                this.titleText = (TextView) v.findViewById(R.id.txttitle);
                this.favouriteIcon = (ImageView) v.findViewById(R.id.imgfavourite);
                this.mainImage = (ImageView) v.findViewById(R.id.mainimage);
                this.loadingView = (ProgressBar) v.findViewById(R.id.loading_view);
                this.viewsText = (TextView) v.findViewById(R.id.txtviews);
                this.applyButton = (Button) v.findViewById(R.id.btnapply);
                this.svImage = (ImageView) v.findViewById(R.id.imgsview);
            }

        }

        public FeaturedAdapter(Activity activity, ArrayList<ProductItem> items) {
            // Keeps the list it is given, not a copy, so removals in the heart handler also change
            // the caller's list.
            this.items = items;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView never reuses a holder from one
            // position for another.
            return position;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ItemHolder(StringAppender.inflate(viewGroup, R.layout.com_edit_selectv_adapter, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, int position) {

            // Copied to a final local so the click listeners below can capture it;
            // notifyDataSetChanged rebinds every row, which refreshes the captured value after a
            // removal.
            final int pos = position;

            // Liked rows hide the view count and the extra icon that the shared row layout
            // contains.
            holder.viewsText.setVisibility(View.GONE);
            holder.svImage.setVisibility(View.GONE);
            final ProductItem product = this.items.get(position);
            holder.titleText.setText(product.title);
            holder.loadingView.setVisibility(View.VISIBLE);
            // The stored thumb value has no extension, so ".png" is appended before loading it.
            Picasso.get().load(product.thumb + ".png").into(holder.mainImage, new FragmentItemListener(this, holder));

            // The heart is chosen from the per-title preference flag, not from the item's own
            // favorite field.
            if (LikeStorage.getPreferenceFlag(getActivity(), items.get(position).title)) {
                Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_favourite)).into(holder.favouriteIcon);
            } else {
                Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_unfavourite)).into(holder.favouriteIcon);
            }
            holder.mainImage.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    AppUtils.startBounceAnimation(getActivity(), v);


                    // The item is read from the fragment's favouriteItems at the bound position
                    // and its zip value is passed to the download task.
                    ProductItem item = magiVELRANORSecondFragment.this.favouriteItems.get(pos);
                    DownloadFaceTask downloadFaceTask = new DownloadFaceTask();
                    downloadFaceTask.execute(new String[]{item.zip});
                }
            });
            holder.applyButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    AppUtils.startBounceAnimation(getActivity(), v);


                    ProductItem item = magiVELRANORSecondFragment.this.favouriteItems.get(pos);
                    DownloadFaceTask downloadFaceTask = new DownloadFaceTask();
                    downloadFaceTask.execute(new String[]{item.zip});
                }
            });

            holder.favouriteIcon.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    AppUtils.startBounceAnimation(getActivity(), v);


                    // Every entry in favouriteFaces whose title matches has its preference flag
                    // cleared, and the grid is notified once per match so its heart icon changes
                    // too.
                    ProductItem selectedProduct = FeaturedAdapter.this.items.get(pos);
                    int j = 0;
                    while (j < favouriteFaces.size()) {
                        if (selectedProduct.title.equals(favouriteFaces.get(j).title)) {
                            LikeStorage.setPreferenceFlag(getActivity(), favouriteFaces.get(j).title, false);
                            gridAdapter.notifyDataSetChanged();
                        }
                        j++;
                    }
                    // The item is removed both from the adapter's list and from persistent
                    // storage, then all rows are rebound.
                    FeaturedAdapter.this.items.remove(selectedProduct);
                    favouriteStore.removeLiked(getActivity(), selectedProduct);
                    notifyDataSetChanged();
                    // When this adapter was built from favouriteItems, that list is the one just
                    // shrunk by the removal above, so removing the last like switches the tab to
                    // the empty message.
                    if (favouriteItems == null || favouriteItems.isEmpty() || favouriteItems.size() == 0) {
                        emptyMessage.setVisibility(View.VISIBLE);
                        mostLikeList.setVisibility(View.GONE);
                        return;
                    }
                    emptyMessage.setVisibility(View.GONE);
                    mostLikeList.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Shows the downloaded faces in one list, with native ad rows placed among them. Each face row
     * can start a download or toggle whether the face is liked.
     */
    public class FaceGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Spacing between ad rows; getItemCount, getItemViewType and onBindViewHolder all derive
         * their ad positions from it.
         */
        public int adInterval = 4;
        /**
         * Scratch value holding the row offset from row 2 computed in getItemViewType.
         */
        public int lastPosition = 0;
        public ArrayList<ProductItem> items;
        public Activity activity;

        public class FaceHolder extends RecyclerView.ViewHolder {

            public TextView titleText;
            public ImageView favouriteIcon, faceImage;
            public ProgressBar loadingView;
            public Button applyButton;
            public TextView viewsText;
            public RelativeLayout layoutBox;

            public FaceHolder(View v) {
                super(v);
                this.titleText = (TextView) v.findViewById(R.id.txttitle);
                this.favouriteIcon = (ImageView) v.findViewById(R.id.imgfavourite);
                this.faceImage = (ImageView) v.findViewById(R.id.mainimage);
                this.loadingView = (ProgressBar) v.findViewById(R.id.loading_view);
                this.applyButton = (Button) v.findViewById(R.id.btnapply);
                this.viewsText = (TextView) v.findViewById(R.id.txtviews);
                this.layoutBox = (RelativeLayout) v.findViewById(R.id.imglayi);

            }
        }

        public class AdHolder extends RecyclerView.ViewHolder {

            public LinearLayout adContainer;

            public AdHolder(View v) {
                super(v);
                this.adContainer = (LinearLayout) v.findViewById(R.id.llAdview);
            }
        }

        public FaceGridAdapter(Activity activity, ArrayList<ProductItem> items) {
            this.items = items;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            // the faces, an ad row after the first and after every adInterval more, none at the end
            return this.items.size() + (this.items.size() + adInterval - 2) / adInterval;
        }

        // Ads appear at position 1 and then after every adInterval faces.
        @Override
        public int getItemViewType(int position) {

            if (position == 0) {
                return 0;
            }

            if (position == 1) {
                return 1;
            }

            lastPosition = position - 2;
            // Row 0 is a face, row 1 an ad, and from row 2 every fifth row is an ad. With
            // adInterval 4, (p - 2) % 5 == 4 gives ads at rows 6, 11 and 16, with four faces
            // between them. The ad rows come on top of the faces (onBindViewHolder skips them).
            // lastPosition is overwritten on every call.
            if (lastPosition % (this.adInterval + 1) == this.adInterval) {
                return 1;
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new FaceHolder(StringAppender.inflate(parent, R.layout.com_edit_selectv_adapter, parent, false));
                default:
                    return new AdHolder(StringAppender.inflate(parent, R.layout.card_native_express_ad_container, parent, false));
            }

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int row) {
            // Ad rows get a native ad loaded into their container and no face data.
            if (getItemViewType(row) != 0) {
                AdManager.loadFbNativeAd(activity, ((AdHolder) holder).adContainer);
                return;
            }
            // The ad rows before this one are skipped, so an ad row covers no face: row 2 shows
            // face 1.
            final int position = row - (row + adInterval - 1) / (adInterval + 1);
            final FaceHolder holder2 = (FaceHolder) holder;
            // Swallows clicks on the card itself.
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The views figure is random on every bind: nextInt(900) + 100 gives 100 to 999, so a
            // row shows a value from "100.k" to "999.k" that changes when it is rebound.
            Random random = new Random();
            int viewCount = random.nextInt(900) + 100;
            holder2.viewsText.setText(String.valueOf(viewCount) + ".k");
            ProductItem product = this.items.get(position);
            holder2.titleText.setText(product.title);
            holder2.loadingView.setVisibility(View.VISIBLE);
            // Both listener methods return false, so Glide still places the image or error itself.
            // The listener only toggles the spinner, which stays visible after a failed load.
            Glide.with(getActivity()).load(product.thumb + ".png").listener( new RequestListener<Drawable>() {

                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder2.loadingView.setVisibility(View.VISIBLE);
                    return false;
                }

                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder2.loadingView.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder2.faceImage);

            // Clipping to the outline makes the image and its container follow the shapes of their
            // backgrounds.
            holder2.faceImage.setClipToOutline(true);
            holder2.layoutBox.setClipToOutline(true);
            holder2.faceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppUtils.startBounceAnimation(getActivity(), v);


                    // The zip reference comes from favouriteFaces at the face index, not from this
                    // adapter's items list.
                    final ProductItem productItem = favouriteFaces.get(position);

                    try {
                        final DownloadFaceTask downloadFaceTask = new DownloadFaceTask();
                        downloadFaceTask.execute(new String[]{productItem.zip});

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
            if (LikeStorage.getPreferenceFlag(getActivity(), items.get(position).title)) {
                Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_favourite)).into(holder2.favouriteIcon);
            } else {
                Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_unfavourite)).into(holder2.favouriteIcon);
            }
            holder2.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    AppUtils.startBounceAnimation(getActivity(), v);


                    final ProductItem productItem = favouriteFaces.get(position);
                    try {
                        final DownloadFaceTask downloadFaceTask = new DownloadFaceTask();
                        downloadFaceTask.execute(new String[]{productItem.zip});

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });

            holder2.favouriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppUtils.startBounceAnimation(getActivity(), v);


                    boolean selected = true;
                    int iconResId;
                    // The like state is read from the per-title preference flag. A face not yet
                    // liked is marked favorite, added to the persisted liked list and
                    // LikeStorage.likedList, and shown with a filled heart.
                    if (!LikeStorage.getPreferenceFlag(getActivity(), items.get(position).title)) {

                        ProductItem item = items.get(position);
                        selected = true;
                        item.favorite = selected;
                        FaceGridAdapter.this.items.set(position, item);
                        FragmentActivity fragmentActivity = getActivity();
                        ProductItem likedItem = FaceGridAdapter.this.items.get(position);
                        ArrayList<ProductItem> likedProducts = favouriteStore.getLikedProducts(fragmentActivity);
                        // Storage returns null when nothing has been saved yet, so an empty list
                        // is started before the first like is added.
                        if (likedProducts == null) {
                            likedProducts = new ArrayList<>();
                        }
                        likedProducts.add(likedItem);
                        favouriteStore.saveLikedProducts(fragmentActivity, likedProducts);
                        LikeStorage.likedList.add(item);
                        featuredAdapter.notifyDataSetChanged();
                        iconResId = R.drawable.ic_favourite;
                        Glide.with(getActivity()).load(Integer.valueOf(iconResId)).into(holder2.favouriteIcon);
                    } else {

                        // Unliking clears the item's favorite flag, removes it from likedList and
                        // from storage, and notifies featuredAdapter only when one exists.
                        ProductItem item = FaceGridAdapter.this.items.get(position);
                        selected = false;
                        item.favorite = selected;
                        FaceGridAdapter.this.items.set(position, item);
                        LikeStorage.likedList.remove(item);
                        favouriteStore.removeLiked(getActivity(), FaceGridAdapter.this.items.get(position));
                        if (featuredAdapter != null) {
                            featuredAdapter.notifyDataSetChanged();
                        }
                        iconResId = R.drawable.ic_unfavourite;
                        Glide.with(getActivity()).load(Integer.valueOf(iconResId)).into(holder2.favouriteIcon);

                    }

                    // The preference flag is written last for both branches. The whole list is
                    // then rebound, so every row reads the new state.
                    LikeStorage.setPreferenceFlag(getActivity(), items.get(position).title, selected);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Downloads one face archive off the UI thread while a full-screen loading dialog is shown. It
     * returns the saved file's path to onPostExecute.
     */
    public class DownloadFaceTask extends AsyncTask<String, String, String> {
        public Dialog dialog;

        @Override
        public String doInBackground(String... urls) {
            String url = urls[0];

            String zipPath;
            try {
                String lastPath = null;
                // The argument is a base address with no extension; ".zip" is added here for the
                // download, and the bare value is used for the file name.
                URL zipUrl = new URL(url + ".zip");
                URLConnection connection = zipUrl.openConnection();
                connection.connect();
                // The file name is everything after the last slash: "a/b/face12" gives "face12",
                // which is saved as "face12.zip" under the external storage's Android folder.
                lastPath = url.substring(url.lastIndexOf('/') + 1, url.length());

                String path = Environment.getExternalStorageDirectory() + "/Android/";
                zipPath = path + lastPath + ".zip";
                AppState.sourcePath = lastPath;
                File zipFile = new File(zipPath);
                // An earlier copy at the same path is deleted, so each tap downloads a new
                // archive.
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                AppState.folderName = zipPath;
                Log.d("apapapa", zipPath);

                // The length reported by the server is used only to turn bytes read into a
                // percentage.
                int fileLength = connection.getContentLength();

                // The input stream buffers 8192 bytes and is read in 1024-byte chunks, from the
                // connection that gave the length.
                InputStream input = new BufferedInputStream(connection.getInputStream(),
                        8192);

                OutputStream output = new FileOutputStream(zipPath);

                byte buffer[] = new byte[1024];

                long total = 0;
                int count;

                // Percent is total * 100 / fileLength, with total held in a long: 512 000 bytes of
                // 2 048 000 gives 25. Each chunk is written right after its progress value is
                // published.
                while ((count = input.read(buffer)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / fileLength));

                    output.write(buffer, 0, count);
                }
                output.flush();

                output.close();
                input.close();
                return zipPath;

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            // The result is the archive's path, or null when the download failed. Every exception
            // is caught above, so onPostExecute runs on both paths; only a path opens the chooser.
            return null;
        }

        /**
         * Builds a transparent, full-screen dialog that cannot be dismissed by the user, so no
         * other face can be started while this download runs.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.dialog = new Dialog(getActivity());
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.setContentView(R.layout.dialog_loadingdownface);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clearing FLAG_DIM_BEHIND stops the screen behind the dialog from being dimmed.
            this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // From Android P on, the dialog may lay out past the window limits and into the
            // short-edge display cutout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            try {
                // Immersive sticky mode hides the navigation bar while the dialog is shown. A
                // failure here is only printed, so the dialog still appears.
                this.dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.dialog.setCancelable(false);
            this.dialog.show();

            // The banner is looked up after show(), once the dialog's content view is in place,
            // and a native ad is loaded into it.
            LinearLayout magillBanner = this.dialog.findViewById(R.id.magillBanner);
            AdManager.loadFbNativeAd(getActivity(), magillBanner);

        }

        @Override
        public void onPostExecute(String zipPath) {
            // The dialog is dismissed on both outcomes, before any toast or navigation.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (zipPath == null) {
                Toast.makeText(getContext(), "Can't download this effect", Toast.LENGTH_SHORT).show();
                return;
            }
            getActivity().startActivity(new Intent(getContext(), magiVELRANORChooseActivity.class));
        }
    }

}
