/*
 * Horizontal strip of filter thumbnails for the photo editor. onCreateView builds a FilterAdapter
 * over the filterIcons drawables, together with a FilterSelectListener that gives the adapter a
 * way back to this fragment. items holds one FilterItem wrapping the overlayIcons array, and
 * selected starts at 0. onCreate must run first so that context and activity point to the host,
 * which must be a MagiPhotoEditorActivity. closeFragment hides the panel and clears dirty.
 */
package app.sticker.lyrics.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FilterAdapter;

import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiPhotoEditorActivity;

import selrenix.womb.wombo.R;

import java.util.ArrayList;

public class FilterFragment extends Fragment {
    public MagiPhotoEditorActivity activity;
    public FilterAdapter adapter;

    public boolean dirty;
    public ArrayList<FilterItem> items;
    public Context context;
    public RecyclerView recyclerView;
    /**
     * Fifteen filter thumbnail drawables, in the order the adapter receives them.
     */
    public int[] filterIcons = new int[]{R.drawable.ic_img_filter_1, R.drawable.ic_img_filter_2,
            R.drawable.ic_img_filter_3, R.drawable.ic_img_filter_4, R.drawable.ic_img_filter_5, R.drawable.ic_img_filter_6,
            R.drawable.ic_img_filter_7, R.drawable.ic_img_filter_8, R.drawable.ic_img_filter_9, R.drawable.ic_img_filter_10,
            R.drawable.ic_img_filter_11, R.drawable.ic_img_filter_12, R.drawable.ic_img_filter_13, R.drawable.ic_img_filter_14, R.drawable.ic_img_filter_15};
    /**
     * Sixteen overlay drawables; index 0 is the none icon, followed by overlays 1 to 15.
     */
    public int[] overlayIcons = new int[]{R.drawable.icon_none, R.drawable.overly1, R.drawable.overly2, R.drawable.overly3
            , R.drawable.overly4, R.drawable.overly5, R.drawable.overly6, R.drawable.overly7,
            R.drawable.overly8, R.drawable.overly9, R.drawable.overly10, R.drawable.overly11, R.drawable.overly12
            , R.drawable.overly13, R.drawable.overly14, R.drawable.overly15};
    public int selected = 0;

    /**
     * The adapter's way back to this fragment, whose selected group's overlays its items show.
     */
    public class FilterSelectListener implements FilterAdapter.FilterListener
    {
        public final FilterFragment fragment = FilterFragment.this;
    }

    public void closeFragment() {
        // Any failure, including a context that is not a FragmentActivity, is caught and printed. dirty
        // is cleared before that can happen.
        try {
            this.dirty = false;
            FragmentManager manager = ((FragmentActivity) this.context).getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.hide(this);
            // commitAllowingStateLoss lets the hide proceed even after the host has saved its
            // state.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.magimagic_fragment_filter_florance, container, false);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_filter);
        // items is rebuilt each time the view is created and holds a single group. It is not
        // passed to the adapter here.
        this.items = new ArrayList();
        this.items.add(new FilterItem(R.drawable.overlay_thumb2, this.overlayIcons));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter receives the filter icon ids and a fresh listener bound to this fragment
        // instance.
        this.adapter = new FilterAdapter(this.context, this.filterIcons, new FilterSelectListener());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        // The cast throws if the host is any other activity type.
        this.activity = (MagiPhotoEditorActivity) getActivity();
    }

    /**
     * A group of overlay drawable ids. The array is stored by reference, so the group created in
     * onCreateView shares overlayIcons with the fragment.
     */
    public static class FilterItem {
        public int[] overlays;

        public FilterItem(int filterDrawable, int[] overlays) {
            this.overlays = overlays;
        }
    }
}
