/*
 * Editor panel with two seek bars acting on the host MagiPhotoEditorActivity: one sets the blur
 * strength of the background image, the other resizes the mirror frame. onCreate stores the host,
 * which must be that activity type. onCreateView sets the bar limits, reloads the photo and
 * installs the listeners. The listeners write straight into the activity's fields
 * (backgroundBlurImage, photo, frameParams, mirrorLayout), so those must exist before the user
 * drags. closeFragment hides the panel instead of removing it.
 */
package app.sticker.lyrics.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.dimens.util.AppStorage;

import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiPhotoEditorActivity;

import selrenix.womb.wombo.R;

public class BlurFragment extends Fragment {
    public boolean applied = false;
    public MagiPhotoEditorActivity activity;
    public SeekBar blurSeekBar;
    public Context context;
    public int scale = 1;
    public SeekBar sizeSeekBar;
    public int size = 0;

    public class BlurListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Blur is recomputed only when the touch ends, not on every progress step, so one drag
            // causes one applyBlur call.
            if (seekBar.getId() == R.id.sb_blur) {
                int pos = seekBar.getProgress();
                // Progress 0 shows photo with no blur. Positive values up to the max of 25
                // are passed straight to applyBlur.
                if (pos == 0) {
                    MagiPhotoEditorActivity activity = BlurFragment.this.activity;
                    try {
                        activity.backgroundBlurImage.setImageBitmap(activity.photo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pos > 0) {
                    BlurFragment.this.activity.applyBlur(pos);
                }else {
                    BlurFragment.this.activity.applyBlur(1);
                }
            }
        }
    }

    public class SizeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Zero collapses the mirror frame to 0 by 0 and ignores scale.
            if (progress == 0) {
                try {
                    BlurFragment.this.activity.frameParams.height = 0;
                    BlurFragment.this.activity.frameParams.width = 0;
                    BlurFragment.this.activity.mirrorLayout.setLayoutParams(BlurFragment.this.activity.frameParams);
                    BlurFragment.this.activity.mirrorLayout.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Odd progress is rounded up to even, for example 7 becomes 8. With scale 5 the
                // size is 40, giving a frame 20 tall and 13 wide after integer division.
                if (progress % 2 != 0) {
                    progress++;
                }
                BlurFragment.this.size = progress * BlurFragment.this.scale;
                BlurFragment.this.activity.frameParams.height = BlurFragment.this.size / 2;
                BlurFragment.this.activity.frameParams.width = BlurFragment.this.size / 3;
                BlurFragment.this.activity.mirrorLayout.setLayoutParams(BlurFragment.this.activity.frameParams);
                BlurFragment.this.activity.mirrorLayout.invalidate();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public void closeFragment() {
        this.applied = false;
        // The context must be a FragmentActivity, or this cast throws.
        FragmentManager manager = ((FragmentActivity) this.context).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.hide(this);
        // commitAllowingStateLoss lets the hide go through even after the activity has saved its
        // state; hiding keeps the fragment and its view in the manager.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.magimagic_fragment_blur_florance, container, false);
        if (rootView == null) {
            return null;
        }
        this.sizeSeekBar = (SeekBar) rootView.findViewById(R.id.sb_size);
        this.blurSeekBar = (SeekBar) rootView.findViewById(R.id.sb_blur);
        this.sizeSeekBar.setMax(AppStorage.screenHeight);
        this.sizeSeekBar.setProgress(0);
        // The earlier max is replaced at once, so the size bar runs from 0 to 150.
        this.sizeSeekBar.setMax(150);
        this.sizeSeekBar.setOnSeekBarChangeListener(new SizeListener());
        // Integer math: a 1080-wide screen gives (1080 - 200) / 100 = 8, so full progress 150
        // gives size 1200, a frame 600 by 400.
        this.scale = (AppStorage.screenWidth - 200) / 100;
        this.blurSeekBar.setMax(25);
        MagiPhotoEditorActivity activity = this.activity;
        try {
            activity.backgroundBlurImage.setImageBitmap(activity.photo);
            // The view is given the old photo before the field is replaced with the reloaded,
            // rotated bitmap. The view keeps the old one until the blur changes.
            activity.photo = activity.blurBitmap(AppStorage.rotateBitmap(activity.filePath, AppStorage.loadBitmap(activity.filePath, AppStorage.screenHeight)), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.blurSeekBar.setOnSeekBarChangeListener(new BlurListener());
        // Resetting to zero reaches only onProgressChanged, which is empty in BlurListener, so no
        // blur is applied here.
        this.blurSeekBar.setProgress(0);
        // Both bars get a white progress tint.
        this.blurSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        this.sizeSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself is stored as the context, which closeFragment later casts to
        // FragmentActivity.
        this.context = getActivity();
        this.activity=((MagiPhotoEditorActivity)getActivity());
    }
}
