/*
 * Shows a three-column grid of other apps whose list is fetched as a JSON array from a URL
 * returned by a native library, and opens the store page of a tapped app. onCreate sets up a
 * banner, a connectivity warning, the back button and the grid, then starts a low-priority GET
 * whose result goes to MoreAppsResponseListener. The inner MoreAppAdapter binds each AppInfo's
 * name, icon and package name to a tile. GridSpacingDecoration pads every tile by one dimension
 * resource.
 */
package talvano.magimagicactivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AdManager;
import app.AppUtils;
import app.model.AppInfo;
import app.songs.ui.LogoRequestListener;
import app.songs.ui.MoreAppsResponseListener;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class magiMagicMoreAppActivity extends BaseActivity {

    /**
     * Holds this instance so inner classes and system-service lookups can use the activity as
     * their context.
     */
    public Activity activity;
    public RecyclerView recyclerView;
    public MoreAppAdapter adapter;
    public List<AppInfo> appList = new ArrayList<>();
    public TextView notFoundText;

    static {
        // Loads the library that implements GetMoreAppUrl; calling the native method before this
        // load would throw UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    public native static String GetMoreAppUrl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magimagic_activity_more_app);
        activity = this;

        AdManager.loadFbBannerAd(this,(LinearLayout ) findViewById(R.id.magillBanner));

        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Only warns when there is no connected active network; the request below is still started
        // either way.
        if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) { Toast.makeText(activity, "Please Connect to Internet and try again.!", Toast.LENGTH_LONG).show(); }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        notFoundText = (TextView) findViewById(R.id.txtNotFound);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                magiMagicMoreAppActivity.this.finish();
            }
        });

        int spanCount = 3; // 3 columns
        // The margin resource is converted to pixels once, in the decoration's constructor.
        recyclerView.addItemDecoration(new GridSpacingDecoration(activity ,R.dimen.item_margin_list));

        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(mLayoutManager);

        // Any exception thrown while building or queuing the request is printed and otherwise
        // ignored.
        try {
            AppUtils.showLoading(activity);
            String url = GetMoreAppUrl();
            ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder(url);
            builder.setTag("test");
            builder.setPriority(Priority.LOW);
            ANRequest req = builder.build();
            // The request runs asynchronously, and its JSON array response or error is delivered
            // to MoreAppsResponseListener, which is given this activity.
            req.getAsJSONArray(new MoreAppsResponseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes before delegating, so the up action closes this screen whatever the superclass
        // returns.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Back always closes this screen.
        super.onBackPressed();
        finish();
    }

    /**
     * Stores the list reference it is given rather than a copy, so later changes to that list
     * appear after a notify call.
     */
    public class MoreAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public List<AppInfo> apps;

        public MoreAppAdapter(Context context, List<AppInfo> apps) {
            this.context = context;
            this.apps = apps;
        }

        @Override
        public int getItemViewType(int i) {
            // A single view type means every position uses the same tile layout.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = vi.inflate(R.layout.magimagic_item_more_app, viewGroup, false);
            return new AppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final AppViewHolder holder = (AppViewHolder)viewHolder;
            // Selecting the name view lets marquee scrolling run for long names when the layout
            // enables it.
            holder.name.setSelected(true);
            holder.name.setText(apps.get(position).name);
            // Glide loads the icon asynchronously, and LogoRequestListener receives this adapter
            // and holder together with the load outcome.
            Glide.with(context).load(apps.get(position).icon).listener(new LogoRequestListener(this,holder)).into(holder.logo);
            // Tries the market: URI first; if no app handles it, the ActivityNotFoundException
            // branch opens the store's web page for the same package, for example
            // details?id=com.example.app.
            holder.itemView.setOnClickListener(view -> {
                try{
                    Uri uri = Uri.parse("market://details?id="+ apps.get(position).packageName);
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("http://play.google.com/store/apps/details?id=" + apps.get(position).packageName)));
                }
            });

        }

        @Override
        public long getItemId(int i) {
            // Item IDs are simply the positions.
            return i;
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView logo;
            public ProgressBar progressBar;
            public TextView name;

            public AppViewHolder(View itemView) {
                super(itemView);
                logo = (ImageView) itemView.findViewById(R.id.imgLogo);
                name = (TextView) itemView.findViewById(R.id.txtName);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarLogo);
            }
        }
    }

    /**
     * Gives every tile the same margin on all four sides, so adjacent tiles are separated by twice
     * the margin: with an 8 px margin, gaps between tiles are 16 px and edges get 8 px.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int margin;

        public GridSpacingDecoration(Context context, int dim) {
            this.margin = context.getResources().getDimensionPixelSize(dim);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            params.getViewLayoutPosition();

            outRect.set(0, 0, 0, 0);
            // This final call sets the offsets that RecyclerView uses.
            outRect.set(margin, margin, margin, margin);
        }
    }

}
