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

import c.c.b.e_2;
import c.c.b.i_2;
import c.c.b.j_2;

import java.util.ArrayList;
import java.util.List;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class magiMagicMoreAppActivity extends BaseActivity {

    public Activity activity;
    public RecyclerView recyclerView;
    public MoreAppAdapter adapter;
    public List<AppInfo> appList = new ArrayList<>();
    public TextView notFoundText;

    static {
        // Runs once when the class is initialised, so the native library is loaded before
        // GetMoreAppUrl is first called in onCreate; without it that call throws
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Implemented in native-lib; supplies the address for the more-apps request.
     */
    public native static String GetMoreAppUrl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magimagic_activity_more_app);
        activity = this;

        AdManager.loadFbBannerAd(this,(LinearLayout ) findViewById(R.id.magillBanner));

        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Only a warning: loading and the request below still run when offline.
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
        recyclerView.addItemDecoration(new GridSpacingDecoration(activity ,R.dimen.item_margin_list));

        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(mLayoutManager);

        // Any exception from the native call or request setup is only printed; the activity stays
        // open.
        try {
            AppUtils.showLoading(activity);
            String url = GetMoreAppUrl();
            e_2.e_3 builder = new e_2.e_3<>(url);
            builder.d = "test";
            builder.a = i_2.LOW;
            e_2 req = new e_2<>(builder);
            req.g = j_2.JSON_ARRAY;
            req.x = new MoreAppsResponseListener(this);

            c.c.g.b_2.a().a(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean p() {
        finish();
        return super.p();
    }

    @Override
    public void onBackPressed() {
        // Back always closes this screen after ExitHelper runs.
        ExitHelper.handleBackPress();
        finish();
    }

    public class MoreAppAdapter extends RecyclerView.g_2 {

        public Context context;
        public List<AppInfo> apps;

        public MoreAppAdapter(Context context, List<AppInfo> apps) {
            this.context = context;
            this.apps = apps;
        }

        @Override
        public int b(int i) {
            // Every row uses the same view type.
            return 0;
        }

        @Override
        public RecyclerView.d0 a(ViewGroup viewGroup, int i) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Parent is passed so layout params resolve, but not attached; the list attaches the
            // row itself.
            View view = vi.inflate(R.layout.magimagic_item_more_app, viewGroup, false);
            return new AppViewHolder(view);
        }

        @Override
        public void a(RecyclerView.d0 viewHolder, final int position) {
            final AppViewHolder holder = (AppViewHolder)viewHolder;
            // A TextView only runs marquee scrolling while selected, if its layout asks for
            // marquee.
            holder.name.setSelected(true);
            holder.name.setText(apps.get(position).name);
            c.e.a.c_2.d(context).a(apps.get(position).icon).a(new LogoRequestListener(this,holder)).a(holder.logo);
            holder.a.setOnClickListener(view -> {
                try{
                    // The market scheme opens the store app; if nothing handles it, startActivity
                    // throws ActivityNotFoundException and the web store page is opened instead.
                    Uri uri = Uri.parse("market://details?id="+ apps.get(position).packageName);
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("http://play.google.com/store/apps/details?id=" + apps.get(position).packageName)));
                }
            });

        }

        @Override
        public long a(int i) {
            // The position is used as the id, so ids follow positions, not apps.
            return i;
        }

        @Override
        public int a() {
            return apps.size();
        }

        public class AppViewHolder extends RecyclerView.d0 {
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

    public class GridSpacingDecoration extends RecyclerView.n_2 {
        public int margin;

        public GridSpacingDecoration(Context context, int dim) {
            // Converted to whole pixels once, here, not on every layout pass.
            this.margin = context.getResources().getDimensionPixelSize(dim);
        }

        @Override
        public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.a0 state) {
            RecyclerView.p params = (RecyclerView.p) view.getLayoutParams();
            params.a();

            outRect.set(0, 0, 0, 0);
            // The same margin on all four sides means two neighbouring items are separated by
            // twice the margin but the outer edge gets one, e.g. margin 8px gives 16px between
            // columns and 8px at the list edges.
            outRect.set(margin, margin, margin, margin);
        }
    }

}
