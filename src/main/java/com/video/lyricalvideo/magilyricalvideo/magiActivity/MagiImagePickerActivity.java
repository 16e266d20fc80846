/*
 * Lets the user pick exactly eight photos from the device's pictures, browsing albums and then an
 * album's pictures in one frame, and hands them to MagiSwapAndEditActivity. onCreate loads every
 * photo through MediaLoader and shows an AlbumFragment; an album tap (onItemClick) swaps in an
 * ImageFragment over that album's photos, kept in currentImages. Each picture tap (onImageClick)
 * toggles the photo in selectedImages and its selected flag, then redraws the fragment, the
 * horizontal strip and the count. The strip's remove action, the clear button and the picture grid
 * all edit the same selectedImages list, and the selected flag on each Photo must match membership
 * in it.
 */
package com.video.lyricalvideo.magilyricalvideo.magiActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AdManager;
import app.AppUtils;

import app.adapter.AlbumAdapter;
import app.adapter.ImageAdapter;
import app.adapter.PickedImageAdapter;
import app.dialog.SelectionDialog;
import app.sticker.lyrics.ui.AlbumFragment;
import app.sticker.lyrics.ui.ImageFragment;
import c.lyrical.main.core.loader.MediaLoader;
import app.model.Photo;

import java.util.ArrayList;

import selrenix.womb.wombo.BaseActivity;
import selrenix.womb.wombo.R;

public class MagiImagePickerActivity extends BaseActivity implements View.OnClickListener, PickedImageAdapter.OnPickedImageRemoveListener,
        AlbumAdapter.OnAlbumClickListener, ImageAdapter.OnImageClickListener {
    public ImageView backButton;
    public ImageFragment pickerFragment;
    public AlbumFragment galleryFragment;
    public ImageView nextButton;
    /**
     * Static and set in onCreate, so other code can reach this activity instance.
     */
    public static Activity currentActivity = null;
    public TextView selectedCountText;
    public PickedImageAdapter selectedAdapter;
    public RecyclerView selectedImagesList;
    public TextView nextText;
    public TextView titleText;
    public ImageView clearButton;
    /**
     * Every photo from MediaLoader; also handed to the album fragment, and used to clear selected
     * flags by lookup.
     */
    public ArrayList<Photo> allImages;
    /**
     * Photos of the album opened last; null until onItemClick runs.
     */
    public ArrayList<Photo> currentImages;
    public MediaLoader mediaLoader;
    /**
     * Photos in the order they were picked; capped at eight by onImageClick.
     */
    public ArrayList<Photo> selectedImages;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_activity_image_picker);
        currentActivity = MagiImagePickerActivity.this;


        LinearLayout bannerLayout=findViewById(R.id.magillBanner);

        AdManager.loadFbBannerAd(MagiImagePickerActivity.this,bannerLayout);



        selectedCountText = (TextView) findViewById(R.id.tv_count_selected_img);
        nextText = (TextView) findViewById(R.id.tv_next);
        titleText = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        nextButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        selectedImagesList = (RecyclerView) findViewById(R.id.rv_picked_image);
        selectedImagesList.setLayoutManager(new LinearLayoutManager(MagiImagePickerActivity.this, LinearLayoutManager.HORIZONTAL, false));
        selectedImages = new ArrayList<Photo>();
        // selectedImages is passed in, and every later change to that list is followed by
        // notifyDataSetChanged on this adapter so the strip redraws.
        selectedAdapter = new PickedImageAdapter(selectedImages, MagiImagePickerActivity.this, this);
        selectedAdapter.setEditable(true);
        selectedImagesList.setAdapter(selectedAdapter);


        titleText.setText("Gallery");
        mediaLoader = new MediaLoader(MagiImagePickerActivity.this);
        // Read straight after the loader is constructed.
        allImages = mediaLoader.images;

        galleryFragment = new AlbumFragment();
        // Registering this activity routes album taps to onItemClick.
        galleryFragment.albumListener = this;
        galleryFragment.photos = allImages;
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.frame_image_picker, galleryFragment);
        beginTransaction.commit();

        AppUtils.startScaleAnimation(this,nextButton);
    }

    /**
     * Compares with ==, so a photo counts as selected only when that same object is in the list;
     * an equal but different Photo does not. An empty list gives false.
     */
    public Boolean isImageSelected(Photo photo) {
        Boolean isSelected = false;
        for (int i = 0; i < selectedImages.size(); i++) {
            try {
                if (selectedImages.get(i) == photo) {
                    isSelected = true;
                    return isSelected;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSelected;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:

                // Each picked photo is found in allImages by indexOf and its flag cleared. If one
                // is not found, indexOf gives -1, get throws, and the catch returns before the
                // list or strip is touched.
                for (int i = 0; i < selectedImages.size(); i++) {
                    try {
                        allImages.get(allImages.indexOf(selectedImages.get(i))).selected = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                // No picture list is shown until an album has been opened
                if (pickerFragment != null) {
                    pickerFragment.setImages(currentImages);
                }
                // Emptied only after the flags are cleared, since the loop reads this list.
                selectedImages.clear();
                selectedAdapter.notifyDataSetChanged();
                selectedCountText.setText(getString(R.string.selected_0_image_s));
                break;

            case R.id.iv_back:
                try {
                    try {
                        // With an album open and canGoBack true, the activity stays and the album
                        // list is put back. Otherwise it finishes. When no album was ever opened,
                        // pickerFragment is null, canGoBack throws NullPointerException, and the
                        // catch below finishes the activity.
                        if (pickerFragment.canGoBack() && pickerFragment!=null) {

                            titleText.setText("Gallery");
                            // If the album fragment already reports showing albums, only the title
                            // is reset.
                            if (!galleryFragment.isShowingAlbums()) {
                                try {
                                    FragmentTransaction beginTransaction1 = getSupportFragmentManager().beginTransaction();
                                    beginTransaction1.replace(R.id.frame_image_picker, galleryFragment);
                                    beginTransaction1.commit();
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            return;
                        }
                        finish();
                        overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);

                        return;

                    } catch (NullPointerException e) {

                        finish();
                        overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                break;

            case R.id.iv_next:
            case R.id.tv_next:
                // Zero photos and any count other than eight both show the same non-cancelable
                // SelectionDialog; for example, seven picked leads to the dialog, not to the
                // editor.
                if (selectedImages.size() == 0) {
                    SelectionDialog  selectionDialog = new SelectionDialog(MagiImagePickerActivity.this);
                    selectionDialog.setCancelable(false);
                    selectionDialog.show(getFragmentManager(),"");
                } else {
                    if (selectedImages.size() == 8) {
                        try {
                            Intent intent = new Intent(MagiImagePickerActivity.this,MagiSwapAndEditActivity.class);

                            Bundle args=new Bundle();
                            // The list goes into a Bundle under "IMAGE", and that Bundle is the
                            // "IMAGE" extra, so the receiver must read the Bundle first and the
                            // list from it.
                            args.putParcelableArrayList("IMAGE",(selectedImages));
                            intent.putExtra("IMAGE",args);

                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_right, R.anim.anim_left);
                            return;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return;
                        }
                    } else {
                        SelectionDialog selectionDialog = new SelectionDialog(MagiImagePickerActivity.this);
                        selectionDialog.setCancelable(false);
                        selectionDialog.show(getFragmentManager(),"");
                    }
                }
                break;
        }
    }

    /**
     * position indexes galleryFragment.albums. A new ImageFragment is built on every tap and
     * shares the activity as its click listener. Any exception, such as a bad position, is only
     * printed and the current view stays.
     */
    @Override
    public void onItemClick(int position) {
        try {
            // Same view as titleText, looked up again by id.
            TextView title = findViewById(R.id.title);
            title.setText("Pictures");

            currentImages = galleryFragment.albums.get(position).photos;

            pickerFragment = new ImageFragment();

            pickerFragment.images = currentImages;
            pickerFragment.clickListener = this;

            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.frame_image_picker, pickerFragment);
            beginTransaction.commit();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Repeats the back-button branch of onClick, so a change to one must be made in both. super is
     * never called, so leaving happens only through finish.
     */
    @Override
    public void onBackPressed() {
        try {
            try{
                if (pickerFragment.canGoBack() && pickerFragment!=null) {

                    titleText.setText("Gallery");
                    if (!galleryFragment.isShowingAlbums()) {
                        try {
                            FragmentTransaction beginTransaction1 = getSupportFragmentManager().beginTransaction();
                            beginTransaction1.replace(R.id.frame_image_picker, galleryFragment);
                            beginTransaction1.commit();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                finish();
                overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);

                return;

            }catch (NullPointerException e){

                finish();
                overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
            }
            }catch (Exception e4){
            e4.printStackTrace();
        }

    }





    /**
     * position indexes currentImages. size is read once before any change. At eight, a tap on a
     * picked photo removes it and a tap on any other shows a toast; below eight, a tap toggles.
     * For example, with eight picked, tapping a ninth photo changes nothing.
     */
    @Override
    public void onImageClick(int position) {
        int size = selectedImages.size();
        try {
            if (size == 8) {
                if (isImageSelected(currentImages.get(position))) {
                    try {
                        selectedImages.remove(currentImages.get(position));
                        currentImages.get(position).selected = false;
                        pickerFragment.setImages(currentImages);
                        selectedAdapter.notifyDataSetChanged();
                        selectedCountText.setText("Selected Images : " + selectedImages.size());
                        selectedImagesList.smoothScrollToPosition(selectedImages.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Select Only 8 Images", Toast.LENGTH_SHORT).show();
                }
            } else if (isImageSelected(currentImages.get(position))) {
                try {
                    selectedImages.remove(currentImages.get(position));
                    currentImages.get(position).selected = false;
                    pickerFragment.setImages(currentImages);
                    selectedAdapter.notifyDataSetChanged();
                    selectedCountText.setText("Selected Images : " + selectedImages.size());
                    selectedImagesList.smoothScrollToPosition(selectedImages.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Appended at the end, then the strip scrolls to that last entry.
                    selectedImages.add(currentImages.get(position));
                    // The flag on the Photo object itself is what the picture grid redraws from.
                    currentImages.get(position).selected = true;
                    pickerFragment.setImages(currentImages);
                    selectedAdapter.notifyDataSetChanged();
                    selectedCountText.setText("Selected Images : " + selectedImages.size());
                    selectedImagesList.smoothScrollToPosition(selectedImages.size() - 1);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position comes from the strip. The flag is cleared through the allImages lookup before
     * removal, because the lookup reads selectedImages.get(position); removing first would shift
     * the list and clear the wrong photo.
     */
    @Override
    public void onRemove(int position) {
        try {
            allImages.get(allImages.indexOf(selectedImages.get(position))).selected = false;
            pickerFragment.setImages(currentImages);
            selectedImages.remove(selectedImages.get(position));
            selectedAdapter.notifyDataSetChanged();
            selectedCountText.setText("Selected Images : " + selectedImages.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
