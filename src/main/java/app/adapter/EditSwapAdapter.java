/*
 * Lists the chosen photos as numbered thumbnails that can be dragged into a new order or tapped to
 * pick one for swapping. Each row loads its Photo's file through ImageLoader, shows a one-based
 * number and hands long presses to the shared DragHelper, and during a drag onItemMove reorders
 * the items list in place. A tap on a thumbnail or on its cancel icon reaches
 * OnEditSwapListener.onSwap with the row's position. The first row also shows a TapTargetView
 * tutorial on its cancel icon while AppStorage says that tutorial is still due.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Photo;
import app.touch.DragHelper;
import app.touch.ItemTouchAdapter;
import app.touch.ItemTouchViewHolder;
import app.tutorial.TutorialListener;
import image.ImageLoader;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import app.ui.dimens.prefs.AppStorage;
import util.StringAppender;
import selrenix.womb.wombo.R;

import java.io.File;
import java.util.ArrayList;

public class EditSwapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {
  
  /**
   * This is the caller's own list, reordered in place by onItemMove, so the caller sees the new
   * order too.
   */
  public ArrayList<Photo> items;
  
  public final DragHelper dragHelper;
  
  public Activity activity;
  
  public OnEditSwapListener listener;
  
  public static interface OnEditSwapListener {
    void onSwap(int position);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    MediaListItemViewHolder mediaListItemViewHolder = new MediaListItemViewHolder(StringAppender.inflate(parent, R.layout.magimagic_item_image_edit_swap, parent, false));
    return mediaListItemViewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
    MediaListItemViewHolder mediaListItemViewHolder = (MediaListItemViewHolder)holder;
    ImageLoader.fromActivity(this.activity).load(new File(((Photo)this.items.get(position)).path)).into(mediaListItemViewHolder.thumbnail);
    // Tutorial pointing at the cancel button of the first item
    if (AppStorage.shouldShowTutorial(this.activity, "8") && position == 0) {
      TapTarget target = TapTarget.forView(mediaListItemViewHolder.cancelButton, "Edit Your Photo", "Click here to Set Sticker,blur effect to your photo");
      target.outerCircleColor(R.color.white);
      target.outerCircleAlpha(0.96f);
      target.targetCircleColor(R.color.black);
      target.titleTextSize(22);
      target.titleTextColor(R.color.orange);
      target.descriptionTextColor(R.color.orange);
      target.descriptionTextColor(R.color.hintsubcolor);
      target.descriptionTextSize(18);
      Typeface typeface = Typeface.DEFAULT_BOLD;
      Typeface typeface1 = typeface;
      if (typeface1 == null) {
        throw new IllegalArgumentException("Cannot use a null typeface");
      } else {
        target.textTypeface(typeface1);
        target.drawShadow(true);
        target.cancelable(false);
        target.tintTarget(true);
        target.transparentTarget(true);
        target.targetRadius(30);
        // With cancelable(false), a tap outside the target circle does not close the tutorial, and
        // TutorialListener receives its events.
        TapTargetView.showFor(this.activity, target, new TutorialListener(this.activity));
      } 
    } 
    // Numbers are one-based, so the row at position 0 shows 1.
    mediaListItemViewHolder.numberLabel.setText(StringAppender.builder("").append(position + 1).toString());
    // A long press starts a drag of this holder, and returning false leaves the long-press event
    // unconsumed.
    mediaListItemViewHolder.thumbnail.setOnLongClickListener(view -> {
          EditSwapAdapter.this.dragHelper.startDrag(mediaListItemViewHolder);
          return false;
        });
    // Both listeners keep the position from this bind and make the same onSwap call.
    mediaListItemViewHolder.thumbnail.setOnClickListener(new EditSwapClickListener(this, position));
    mediaListItemViewHolder.cancelButton.setOnClickListener(new EditSwapCancelListener(this, position));
    // This touch listener returns false, so touches still reach the click and long-click handlers.
    mediaListItemViewHolder.thumbnail.setOnTouchListener(new EditSwapTouchListener(this));
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  /** A drag moved the item at from to to: the list, and so the order of the frames, follows. */
  @Override
  public void onItemMove(int from, int to) {
    // Removing and then inserting shifts the items in between. With [A, B, C], a move from 0 to 2
    // removes A to give [B, C], then inserts it at 2 to give [B, C, A].
    this.items.add(to, this.items.remove(from));
    notifyItemMoved(from, to);
  }

  @Override
  public void setHasStableIds(boolean hasStableIds) {
    super.setHasStableIds(hasStableIds);
  }

  public EditSwapAdapter(Activity activity, DragHelper dragHelper, ArrayList<Photo> items, OnEditSwapListener listener) {
    this.dragHelper = dragHelper;
    this.items = items;
    this.activity = activity;
    this.listener = listener;
  }


  /**
   * Holder for one row. Its drag callbacks onItemSelected and onItemClear do nothing, so a dragged
   * row gets no visual change from them.
   */
  public static class MediaListItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
    public ImageView cancelButton;

    public TextView numberLabel;
    public ImageView thumbnail;

    public MediaListItemViewHolder(View itemView) {
      super(itemView);
      this.thumbnail = itemView.findViewById(R.id.thumbnail);
      this.cancelButton = itemView.findViewById(R.id.iv_cancel);
      this.numberLabel = itemView.findViewById(R.id.number);
    }

    @Override
    public void onItemSelected() {}

    @Override
    public void onItemClear() {}
  }
}
