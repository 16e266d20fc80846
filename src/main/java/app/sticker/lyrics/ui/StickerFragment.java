/*
 * Shows a four-column grid of 50 built-in sticker images inside MagiPhotoEditorActivity. onCreate
 * takes the host activity, and onCreateView builds the grid and fills the id list once.
 * showStickers and hideStickers change both the grid's visibility and the fragment's hidden state,
 * through a transaction on the activity's support FragmentManager. Each item is loaded with Glide
 * and gets a StickerClickListener made from the adapter and its position.
 */
package app.sticker.lyrics.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiPhotoEditorActivity;

import java.util.ArrayList;

import selrenix.womb.wombo.R;

public class StickerFragment extends Fragment {
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    /**
     * Set in onCreate and null before it. A show or hide call before then fails inside its try
     * block and changes nothing.
     */
    public Context context;
    public ViewPager viewPager;
    public MagiPhotoEditorActivity activity;
    public ArrayList<Integer> stickerIds = new ArrayList<>();
    ArrayList<String> collist = new ArrayList<>();
    /**
     * Records the last show or hide request. It changes only when recyclerView is non-null,
     * because a null view throws before the assignment and the exception is caught.
     */
    public boolean shown = false;

    /**
     * The grid is hidden first, then the fragment itself. If the transaction throws, the grid
     * still stays hidden and shown is already false.
     */
    public void hideStickers() {
        try {
            recyclerView.setVisibility(View.GONE);
            shown = false;
            // The fragment must be managed by this activity's support FragmentManager, or hide and
            // show have nothing to act on.
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.hide(this);
            // commitAllowingStateLoss does not throw after the activity has saved its state. The
            // hiding can then be lost if that saved state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showStickers() {
        try {
            recyclerView.setVisibility(View.VISIBLE);
            shown = true;
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.show(this);
            // Unlike hideStickers, this uses plain commit, which throws IllegalStateException once
            // the activity has saved its state. The exception is caught, but the grid is already
            // visible and shown is already true.
            fragmentTransaction.commit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.magimagic_fragment_emojisticker_container_florance, viewGroup, false);
        if (rootView == null) {
            return null;
        }
        viewPager = rootView.findViewById(R.id.vpSticker);
        recyclerView = rootView.findViewById(R.id.rvSticker);
        // Four columns: 50 stickers fill 12 full rows plus a last row of two.
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setVisibility(View.VISIBLE);
        // The list is filled only while empty, so a second onCreateView on the same instance does
        // not add the 50 ids again. The adapter is set on every view creation, so a new view of
        // the same instance shows the grid too.
        if (stickerIds.size() == 0) {
            try {
                stickerIds.add(R.drawable.stickers_1);
                stickerIds.add(R.drawable.stickers_2);
                stickerIds.add(R.drawable.stickers_3);
                stickerIds.add(R.drawable.stickers_4);
                stickerIds.add(R.drawable.stickers_5);
                stickerIds.add(R.drawable.stickers_6);
                stickerIds.add(R.drawable.stickers_7);
                stickerIds.add(R.drawable.stickers_8);
                stickerIds.add(R.drawable.stickers_9);
                stickerIds.add(R.drawable.stickers_10);
                stickerIds.add(R.drawable.stickers_11);
                stickerIds.add(R.drawable.stickers_12);
                stickerIds.add(R.drawable.stickers_13);
                stickerIds.add(R.drawable.stickers_14);
                stickerIds.add(R.drawable.stickers_15);
                stickerIds.add(R.drawable.stickers_16);
                stickerIds.add(R.drawable.stickers_17);
                stickerIds.add(R.drawable.stickers_18);
                stickerIds.add(R.drawable.stickers_19);
                stickerIds.add(R.drawable.stickers_20);
                stickerIds.add(R.drawable.stickers_21);
                stickerIds.add(R.drawable.stickers_22);
                stickerIds.add(R.drawable.stickers_23);
                stickerIds.add(R.drawable.stickers_24);
                stickerIds.add(R.drawable.stickers_25);
                stickerIds.add(R.drawable.stickers_26);
                stickerIds.add(R.drawable.stickers_27);
                stickerIds.add(R.drawable.stickers_28);
                stickerIds.add(R.drawable.stickers_29);
                stickerIds.add(R.drawable.stickers_30);
                stickerIds.add(R.drawable.stickers_31);
                stickerIds.add(R.drawable.stickers_32);
                stickerIds.add(R.drawable.stickers_33);
                stickerIds.add(R.drawable.stickers_34);
                stickerIds.add(R.drawable.stickers_35);
                stickerIds.add(R.drawable.stickers_36);
                stickerIds.add(R.drawable.stickers_37);
                stickerIds.add(R.drawable.stickers_38);
                stickerIds.add(R.drawable.stickers_39)  ;
                stickerIds.add(R.drawable.stickers_40)  ;
                stickerIds.add(R.drawable.stickers_41)  ;
                stickerIds.add(R.drawable.stickers_42)  ;
                stickerIds.add(R.drawable.stickers_43)  ;
                stickerIds.add(R.drawable.stickers_44)  ;
                stickerIds.add(R.drawable.stickers_45)  ;
                stickerIds.add(R.drawable.stickers_46)  ;
                stickerIds.add(R.drawable.stickers_47)  ;
                stickerIds.add(R.drawable.stickers_48)  ;
                stickerIds.add(R.drawable.stickers_49)  ;
                stickerIds.add(R.drawable.stickers_50)  ;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The adapter keeps this same list object, not a copy, so it shows whatever the fragment's
        // list holds.
        StickerAdapter stickerAdapter = new StickerAdapter(stickerIds);
        recyclerView.setAdapter(stickerAdapter);
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both fields hold the same activity. The cast throws ClassCastException when the host is
        // any other activity.
        context = getActivity();
        activity = (MagiPhotoEditorActivity) getActivity();
    }

    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<Integer> stickerIds;
        /**
         * Read when the adapter is built in onCreateView, while the fragment is attached, so it is
         * the host activity.
         */
        public Context context = getActivity();

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public StickerViewHolder(@NonNull View view) {
                super(view);
                imageView = view.findViewById(R.id.imageView);
            }
        }

        public StickerAdapter(ArrayList<Integer> arrayList) {
            stickerIds = arrayList;
        }

        @Override
        public int getItemCount() {
            return this.stickerIds.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The parent's context inflates each cell, and its ImageView is looked up once per
            // holder, not on every bind.
            return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.magimagic_item_gridview, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
            try {
                // Loads the drawable resource id into the cell. Glide.with on the activity ties
                // the load to the activity's lifecycle. A failure such as a destroyed activity is
                // caught, and the cell is left as it was.
                Glide.with(context).load(stickerIds.get(position)).into(stickerViewHolder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A new listener per bind carries the bound position. The id list is only filled
                // while empty, before the adapter exists, so a position stays matched to the same
                // sticker.
                stickerViewHolder.imageView.setOnClickListener(new StickerClickListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
