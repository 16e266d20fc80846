/*
 * Shows the themes of the category picked on the main screen as a two-column grid, with an ad
 * after every six themes. onCreate clears the cache and makes sure the app and temp zip folders
 * exist. If the network is up, it then requests the category's JSON from
 * magiMagicMainFragment.previewUrl and passes the reply to ThemeLoadListener. Tapping a theme
 * clears its new mark, saves the changed id list, copies the theme's settings into the shared
 * application object and opens magiMagicPreviewActivity. The app.defaultSpan set there is the
 * photo count that magiMagicSelectPhotosActivity later requires.
 */
package talvano.magimagicactivity;

import android.app.Activity;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AdManager;
import app.AppUtils;
import app.MagicDataStore;
import app.media.SpacingItemDecoration;
import app.model.FilterItem;
import app.songs.ui.ThemeLoadListener;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import talvano.magiMagicMyApplication;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class magiMagicTheme2Activity extends BaseActivity {

	public TextView titleText;
    public RecyclerView categoryList;
    public ImageView backButton;
	public ThemeAdapter adapter;
	public Activity activity;

    /**
     * Static path to the temp zip folder, filled in on each onCreate just before the folder is
     * created.
     */
    public static String cacheDir;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_activity);
		activity= this;
		LinearLayout l=findViewById(R.id.magillBanner);
		AdManager.loadFbBannerAd(this, l);
        backButton = findViewById(R.id.imgBack);

		categoryList = findViewById(R.id.rvCatWise);
		categoryList.setLayoutManager(new GridLayoutManager(this, 2));
        categoryList.setHasFixedSize(true);
		int spacing = (int) getResources().getDimension(R.dimen.item_margin_list);
		categoryList.addItemDecoration(new SpacingItemDecoration(spacing));

		titleText = findViewById(R.id.txtCatName);
		titleText.setText(magiMagicMainFragment.selectedCategoryName);

        // A failure while clearing the cache is logged, and the screen still loads.
        try{
            AppUtils.clearCache();
        }catch (Exception e){
            e.printStackTrace();
        }

        File folder = new File(AppUtils.appDir.getAbsolutePath().toString());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        cacheDir = AppUtils.tempZipDir.getAbsolutePath().toString();

		File cacheFolder = new File(cacheDir);
		if (!cacheFolder.exists()){
			cacheFolder.mkdirs();
		}

		String url = magiMagicMainFragment.previewUrl;

        try {
			boolean connected = magiMagicMyApplication.isNetworkConnected(getApplicationContext());
			if(connected){
				// The thread policy is relaxed to permit all operations on this thread before the
				// request is built.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				try {
					// The loading dialog is shown first. It is dismissed here only when building
					// or starting the request throws; otherwise ThemeLoadListener gets the
					// response.
					AppUtils.showLoading(this);
					ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder(url);
					builder.setTag("test");
					builder.setPriority(Priority.LOW);
					ANRequest request = builder.build();
					request.getAsJSONObject(new ThemeLoadListener(this));
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.dismissLoading();
				}
			}else{
				// Offline, no request is made and only a toast is shown.
				Toast.makeText(getApplicationContext(),"Please check your internet connection !!!",Toast.LENGTH_SHORT).show();
			}
        } catch (Exception e) {
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
	}

	@Override
	public void onBackPressed() {
		// Back only finishes this screen, the same as the back arrow.
		finish();
	}

	public class ThemeAdapter extends RecyclerView.Adapter {
		/**
		 * With 6, the positions 6, 13, 20... (position % 7 == 6) are ads. They come on top of the
		 * themes in getItemCount, and the theme at a position is items[position - position / 7].
		 */
		public int adInterval = 6;
		/**
		 * Advances once per bind and cycles 0, 1, 2, 3, 0, so the bottom colour follows bind
		 * order, not position; scrolling back can give a cell a different colour.
		 */
		public int colorIndex = -1;
		/**
		 * Holds the last non-zero position passed to getItemViewType.
		 */
		public  int lastPosition = 0;
		private static final int VIEW_TYPE_ITEM = 0;
		private static final int VIEW_TYPE_AD = 1;
		public magiMagicMyApplication app;
		public String folderPath;
		public List<FilterItem> items;
        /**
         * Adapter position of the last tapped theme, counting ad slots.
         */
        public int selectedPosition;
        @Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder;
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View v ;
			if (viewType != VIEW_TYPE_AD) {
				v = inflater.inflate(R.layout.magimagic_item_list, parent, false);
				holder = new ItemViewHolder(v);
			}else{
				v = inflater.inflate(R.layout.card_native_express_ad_container, parent, false);
				holder = new AdViewHolder(v);
			}
			return holder;
		}

		@Override
		public int getItemCount() {
			// For 13 themes this gives 13 + 12 / 6 = 15 positions, with ads at 6 and 13, and
			// position 14 maps to items[12]. The minus one stops a trailing ad after an exact
			// multiple: 6 themes give 6 + 5 / 6 = 6 and no ad. An empty list gives 0, because -1 /
			// 6 is 0 in Java.
			return items.size() + (items.size() - 1) / adInterval;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class AdViewHolder extends RecyclerView.ViewHolder {
			public LinearLayout adContainer;
			public AdViewHolder(View v) {
				super(v);
				adContainer = v.findViewById(R.id.llAdview);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

			if (getItemViewType(position) == VIEW_TYPE_AD) {
				AdViewHolder adViewHolder = (AdViewHolder)holder;
				AdManager.loadFbNativeChangeViewAd(activity, adViewHolder.adContainer);
				return;
			}

			ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
			// For example, position 7 maps to items[6], because one ad slot lies before it.
			final FilterItem filterItem = items.get(position - position / (adInterval + 1));
			int moment_id = filterItem.id;
			boolean isNewVideo = false;
			// A theme counts as new when its id is in AppUtils.momentIds, and that decides whether
			// the badge shows.
			for (int next : AppUtils.momentIds) {
				if (next == moment_id) {
					isNewVideo = true;
					break;
				}
			}
			if (isNewVideo) {
				itemViewHolder.newBadge.setVisibility(View.VISIBLE);
			}else{
				itemViewHolder.newBadge.setVisibility(View.GONE);
			}
			itemViewHolder.nameText.setText(filterItem.filterName);
			Glide.with(magiMagicTheme2Activity.this).load(filterItem.showImage).placeholder(R.drawable.defaultbg).into(itemViewHolder.imageThumb);

			if (colorIndex >= 3) {
				colorIndex = 0;
			} else {
				colorIndex++;
			}

			itemViewHolder.imageBottom.setBackgroundResource(AppUtils.backgroundResIds[colorIndex]);

			// Each bind also makes sure the newTempDir folder exists; a tap stores its path in
			// statusText.
			folderPath = AppUtils.newTempDir.getAbsolutePath().toString();
			File folder = new File(folderPath);
			if (!folder.exists()) {
				folder.mkdirs();
			}

			itemViewHolder.imageThumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The shared counter is reset on every theme tap, before the new-mark cleanup.
					AppUtils.counter = 0;
					int momentId = filterItem.id;
					try {
						for (int i = 0; i < AppUtils.momentIds.size(); i++) {
							if (AppUtils.momentIds.get(i).intValue() == momentId) {
								// the item is no longer new: store the shorter list and refresh both lists
								AppUtils.momentIds.remove(i);
								// Only the first matching id is removed. Today's date is formatted
								// and parsed back, so only the fields kept by dateFormat are
								// stored. A ParseException skips the saves and refreshes, but the
								// theme still opens.
								MagicDataStore.saveRecentDate(outerActivity().activity, AppUtils.dateFormat.parse(AppUtils.dateFormat.format(Calendar.getInstance().getTime())));
								MagicDataStore.saveMagicList(outerActivity().activity, AppUtils.momentIds);
								notifyItemRangeChanged(0, getItemCount());
								magiMagicMainFragment.CategoryAdapter categoryAdapter = magiMagicMainFragment.categoryAdapter;
								// The main screen's category grid is refreshed too, so its badges
								// match the shorter list.
								categoryAdapter.notifyItemRangeChanged(0, categoryAdapter.items.size());
								break;
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The theme's fields go into the shared application object, which later
					// screens read. photoNumber becomes defaultSpan, the exact count the done
					// button of magiMagicSelectPhotosActivity checks.
					selectedPosition = position;
					magiMagicMyApplication.statusText = folderPath;
					app.selectedPath = AppUtils.newCategory;
					app.lastPath = filterItem.videoLink;
					app.savedPath = filterItem.filterZip;
					app.defaultSpan = filterItem.photoNumber;
                    app.offsetX = filterItem.videoSize;
                    app.offsetY = filterItem.zipSize;
                    app.tempPath = filterItem.filterName;
					outerActivity().startActivity(new Intent(activity, magiMagicPreviewActivity.class));
				}
			});
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 is always a theme and returns before lastPosition is touched.
			if (position == 0) {
				return VIEW_TYPE_ITEM;
			}
			lastPosition = position;
			// every (adInterval + 1)-th slot holds an ad
			if (position % (adInterval + 1) == adInterval) {
				return VIEW_TYPE_AD;
			}
			return VIEW_TYPE_ITEM;
		}

		/**
		 * Gives the click listener the outer activity from inside the nested anonymous class.
		 */
		final magiMagicTheme2Activity outerActivity() {
            return magiMagicTheme2Activity.this;
        }

		public class ItemViewHolder extends RecyclerView.ViewHolder {
			public ImageView imageThumb;
			public ImageView imageBottom;
			public TextView nameText;
			public TextView newBadge;
            public ItemViewHolder(View v) {
				super(v);
				imageThumb = v.findViewById(R.id.imgThumb);
				imageBottom = v.findViewById(R.id.imgBtm);
				nameText = v.findViewById(R.id.txtName);
				newBadge = v.findViewById(R.id.txtNew);
			}
		}

        /**
         * The list is stored as given, not copied, so changes to it must be followed by a notify
         * call.
         */
        public ThemeAdapter(List<FilterItem> list) {
			items = list;
			app = magiMagicMyApplication.instance;
		}
    }
}
