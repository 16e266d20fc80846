/*
 * Builds a full-screen, mostly portrait screen entirely in code on the frameRoot layout: a titled
 * header, a white container with a two-column grid, a loading layer with a spinning image, and a
 * footer with Exit, RATE and Back labels. Sizes come from the static minSize and maxSize, taken as
 * 90 percent of the display and ordered so minSize is the shorter side. Tapping a grid cell opens
 * the store page named by that position's entry in AppCatalog.apps, while RATE opens the store
 * page for this app's own package. The grid starts invisible under the loading layer.
 */
package selrenix.womb.wombo.magiladyload;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.media.catalog.AppCatalog;
import androidx.appcompat.app.AppCompatActivity;

import selrenix.womb.wombo.R;

public class magiAllProductsActivity extends AppCompatActivity {

    public FrameLayout rootLayout;
    public FrameLayout loadingLayout;
    /**
     * Static, so one value is shared by all instances of this activity; each onCreate recomputes
     * it from the current display.
     */
    public static int  minSize;
    public static int  maxSize;
    public GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before setContentView; requesting a window feature after the content is set
        // throws an AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setContentView(R.layout.magiall_products);

        // On API 26 the portrait lock is skipped and the activity keeps its default orientation;
        // on every other version it is fixed to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Display display = this.getWindowManager().getDefaultDisplay();

        // Example: a 1080 by 1920 display gives minSize 972 and maxSize 1728; a 1920 by 1080
        // display gives the same two values once swapped.
        minSize = (int) (display.getWidth()*0.9);
        maxSize = (int) (display.getHeight()*0.9);
        // keep the shorter screen side in minSize
        if (minSize > maxSize) {
            int temp = maxSize;
            maxSize = minSize;
            minSize = temp;
        }

        rootLayout = findViewById(R.id.frameRoot);
        rootLayout.setBackgroundColor(Color.WHITE);

        FrameLayout container = new FrameLayout(this);
        // The container is 80 percent of maxSize tall and starts 10 percent down, just below the
        // header, which is 10 percent tall; with maxSize 1728 that is 1382 pixels tall from a top
        // margin of 172.
        FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(minSize, (int) (maxSize - maxSize * 0.2));
        par.leftMargin = 0;
        par.topMargin = (int) (maxSize * 0.1);
        par.gravity = Gravity.TOP;
        container.setLayoutParams(par);
        container.setBackgroundColor(Color.WHITE);
        rootLayout.addView(container);

        gridView = new GridView(this);
        FrameLayout.LayoutParams pargrid = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        pargrid.gravity = Gravity.CENTER;
        // Two fixed columns share the container width, so each cell gets about half of minSize.
        gridView.setNumColumns(2);
        gridView.setLayoutParams(pargrid);
        container.addView(gridView);


        // The header is added after the container, so in the FrameLayout it draws above anything
        // it overlaps.
        FrameLayout header = new FrameLayout(this);
        FrameLayout.LayoutParams par1 = new FrameLayout.LayoutParams(minSize, (int) (maxSize * 0.1));
        par1.gravity = Gravity.TOP;
        header.setLayoutParams(par1);
        header.setBackgroundResource(R.drawable.item_title_ad);
        rootLayout.addView(header);

        FrameLayout.LayoutParams par2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        par2.gravity = Gravity.CENTER;

        TextView tv_header = new TextView(this);
        // The text appearance is applied before setTextColor because it sets a colour of its own
        // that would otherwise replace the grey.
        tv_header.setTextAppearance(this, android.R.style.TextAppearance_Large);
        tv_header.setLayoutParams(par2);
        tv_header.setText("PHOTO APP STUDIO");
        tv_header.setTextColor(Color.parseColor("#7a7979"));
        header.addView(tv_header);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With no catalogue, or an empty one, a tap does nothing.
                if(AppCatalog.apps == null || AppCatalog.apps.size() == 0){
                    return;
                }

                // The catch also covers a position past the end of the list and a device with no
                // handler for the link, showing a toast in both cases instead of crashing.
                try {
                    // The entry's "link" value is appended as the id parameter of the store
                    // details address.
                    String displayUrl = "https://play.google.com/store/apps/details?id="  + AppCatalog.apps.get(position).get("link");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(displayUrl));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(magiAllProductsActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // INVISIBLE keeps the grid's layout space while hiding it.
        gridView.setVisibility(View.INVISIBLE);

        loadingLayout = new FrameLayout(this);
        loadingLayout.setLayoutParams(new FrameLayout.LayoutParams(minSize, maxSize));

        // Added after the grid container, so this minSize by maxSize layer sits above the grid.
        rootLayout.addView(loadingLayout);


        ImageView loading = new ImageView(this);
        loadingLayout.addView(loading);
        // getLayoutParams is non-null only because addView has already given the image the
        // parent's default parameters; setting the size before addView would hit a null.
        loading.getLayoutParams().width = (int)(minSize * 0.3);
        loading.getLayoutParams().height = (int)(minSize * 0.3);

        // Turns 720 degrees about the image's own centre every 4000 ms, two full turns per 4
        // seconds, repeating without end.
        RotateAnimation rotate = new RotateAnimation(0, 360*2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(4000);
        rotate.setRepeatCount(Animation.INFINITE);
        loading.setAnimation(rotate);

        FrameLayout footer = new FrameLayout(this);
        FrameLayout.LayoutParams par_footer = new FrameLayout.LayoutParams(minSize, (int) (maxSize * 0.1));
        par_footer.topMargin = (int) (maxSize * 0.88);
        par_footer.leftMargin = 0;
        // BOTTOM gravity pins the footer to the bottom edge of the root layout, and at 10 percent
        // of maxSize it matches the header's height.
        par_footer.gravity = Gravity.BOTTOM;
        footer.setLayoutParams(par_footer);
        footer.setBackgroundColor(Color.parseColor("#ebebeb"));
        rootLayout.addView(footer);

        FrameLayout.LayoutParams par_left_footer = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The three labels share the footer: Exit at the left inset by 10 percent of minSize, RATE
        // centred, and Back at the right with the same inset.
        par_left_footer.gravity = Gravity.CENTER_VERTICAL;
        par_left_footer.leftMargin = (int) (minSize * 0.1);

        final TextView tv_quit = new TextView(this);
        tv_quit.setText("Exit");
        tv_quit.setLayoutParams(par_left_footer);
        tv_quit.setTextAppearance(this, android.R.style.TextAppearance_Large);
        tv_quit.setTextColor(Color.parseColor("#494949"));
        footer.addView(tv_quit);

        FrameLayout.LayoutParams par_center_footer = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        par_center_footer.gravity = Gravity.CENTER;

        final  TextView tv_rate = new TextView(this);
        tv_rate.setText("RATE");
        tv_rate.setLayoutParams(par_center_footer);
        tv_rate.setTextAppearance(this, android.R.style.TextAppearance_Large);
        tv_rate.setTextColor(Color.parseColor("#494949"));
        footer.addView(tv_rate);

        FrameLayout.LayoutParams par_right_footer = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        par_right_footer.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        par_right_footer.rightMargin = (int)(minSize * 0.1);

        final TextView tv_close = new TextView(this);
        tv_close.setText("Back");
        tv_close.setLayoutParams(par_right_footer);
        tv_close.setTextAppearance(this, android.R.style.TextAppearance_Large);
        tv_close.setTextColor(Color.parseColor("#494949"));
        footer.addView(tv_close);


        tv_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back closes only this activity, returning to whatever is below it in the task.
                finish();
            }
        });

        tv_quit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Exit finishes this activity and every activity below it in the task that shares
                // its affinity.
                finishAffinity();
            }
        });

        tv_rate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses this app's own package name, so RATE always opens the store page of the
                // running app, unlike the grid taps.
                final String appPackageName = getPackageName();
                String displayUrl = "https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(displayUrl));
                startActivity(intent);
            }
        });



    }

}
