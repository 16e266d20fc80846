/*
 * BaseAdapter for a grid of images given as path or URL strings. Each cell is sized from the width
 * and height arguments, taken as fractions of 1080 and 1920 of the screen's pixels, and Glide
 * fills it with a center crop.
 */
package app.velranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import selrenix.womb.wombo.R;

public class ImageGridAdapter extends BaseAdapter {
    public LayoutInflater inflater = null;
    public Context context;
    public ArrayList<String> imagePaths;

    public ImageGridAdapter(Context context, ArrayList<String> imagePaths,int width, int height, int gap) {

        this.context = context;
        this.imagePaths = imagePaths;
        this.width = width;
        this.height = height;
        this.gap = gap;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int width,height,gap;
    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the image string.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Recycled views are reused; a new cell is inflated only when convertView is null.
        if (convertView == null) {

            view = inflater.inflate(R.layout.com_edit_extra_adapter, null);
        }

        ImageView image = view.findViewById(R.id.img1);
        RelativeLayout imageLayout = view.findViewById(R.id.imglayi);

        // Example: width 500 on a 1440-pixel-wide screen gives 1440 * 500 / 1080 = 666. The
        // multiply happens before the integer divide, so the result is rounded down once.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(context.getResources().getDisplayMetrics().widthPixels * width/1080),(int) (context.getResources().getDisplayMetrics().heightPixels * height / 1920));
        // The top margin is 20 in the same 1920-high scale; for example, a 2400-pixel-high screen
        // gives 2400 * 20 / 1920 = 25.
        params.topMargin= (int)(context.getResources().getDisplayMetrics().heightPixels * 20 / 1920);
        imageLayout.setLayoutParams(params);

        // Glide loads asynchronously and replaces any earlier request on the same ImageView, so a
        // recycled cell shows only its newest image.
        Glide.with(context)
                .load(imagePaths.get(position))
                .centerCrop()
                .into(image);

        return view;
    }
}
