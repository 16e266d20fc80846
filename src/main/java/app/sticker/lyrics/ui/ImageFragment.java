/*
 * Shows the photos of one album in a three-column grid. images and clickListener should be set
 * before the view is created, because onCreateView passes them to a new ImageAdapter. Afterwards,
 * setImages swaps the list in both the fragment and the adapter and redraws.
 */
package app.sticker.lyrics.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageAdapter;
import app.model.Photo;

import selrenix.womb.wombo.R;

import java.util.ArrayList;

public class ImageFragment extends Fragment {
  public Activity activity;
  public ImageAdapter.OnImageClickListener clickListener;
  public ImageAdapter adapter;
  public RecyclerView recyclerView;
  public ArrayList<Photo> images = new ArrayList();


  public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
      outRect.set(0, 0, 0, 0);
      // Every side gets the same inset, so neighbouring cells end up 2 × spacing apart, which is
      // 30 for the 15 used here.
      outRect.set(this.spacing, this.spacing, this.spacing, this.spacing);
    }
  }

  /**
   * Must run only after onCreateView, since the adapter is created there; before that, adapter is
   * null.
   */
  public void setImages(ArrayList<Photo> images) {
    this.images = images;
    this.adapter.images = images;
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.magimagic_fragment_image, container, false);
    this.recyclerView = view.findViewById(R.id.rv_fr_image);
    this.recyclerView.addItemDecoration(new SpacingDecoration(15));
    this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 3));
    this.adapter = new ImageAdapter(this.images, this.activity, this.clickListener);
    this.recyclerView.setAdapter(this.adapter);
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The host activity serves as the context for both the layout manager and the adapter.
    this.activity = getActivity();
  }

  /** True while an album's photos are on screen, so back returns to the albums. */
  public boolean canGoBack() {
    return isAdded();
  }
}
