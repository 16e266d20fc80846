package app.velranor;

import c.n.a.e_2;

import com.video.magiFaceUtils.magiVELRANORSecondFragment;

/**
 * Keeps only the item holder; the adapter argument is not stored.
 */
public class FragmentItemListener implements e_2 {
    public final magiVELRANORSecondFragment.ItemAdapter.ItemHolder holder;

    public FragmentItemListener(final  magiVELRANORSecondFragment.ItemAdapter This, magiVELRANORSecondFragment.ItemAdapter.ItemHolder holder) {
        this.holder = holder;
    }
}
