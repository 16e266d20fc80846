package app.velranor;

import android.view.View;

import com.squareup.picasso.Callback;

import com.video.magiFaceUtils.magiVELRANORSecondFragment;

/**
 * Keeps only the item holder; the adapter argument is not stored.
 */
public class FragmentItemListener implements Callback {
    public final magiVELRANORSecondFragment.FeaturedAdapter.ItemHolder holder;

    public FragmentItemListener(final  magiVELRANORSecondFragment.FeaturedAdapter adapter, magiVELRANORSecondFragment.FeaturedAdapter.ItemHolder holder) {
        this.holder = holder;
    }

    /** The thumbnail is in: its spinner goes. */
    public void onSuccess() {
        holder.loadingView.setVisibility(View.GONE);
    }

    /** A failed thumbnail keeps its spinner, as the grid's does. */
    public void onError(Exception e) {
    }
}
