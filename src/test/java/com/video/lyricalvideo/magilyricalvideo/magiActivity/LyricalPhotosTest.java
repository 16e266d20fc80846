/*
 * Tests the lyrical maker's photo steps. MagiImagePickerActivity picks exactly 8 photos from a
 * fake media store, MagiSwapAndEditActivity reorders them and renders each into a 720x1280 frame
 * for MagiVideoEditActivity, and MagiPhotoEditorActivity edits one photo and returns the saved
 * file to its slot. setUp installs DeviceMedia and writes real JPEGs with ffmpeg, so native
 * graphics mode can decode them and frame pixels can be compared with the source colours. Photos
 * move between screens as a Photo list in an "IMAGE" bundle, and frames go on as the "patharray"
 * string list.
 */
package com.video.lyricalvideo.magilyricalvideo.magiActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.Photo;
import app.ui.dimens.util.AppStorage;
import device.DeviceMedia;
import selrenix.womb.wombo.R;

/** The lyrical maker's photos: pick 8 from the device, arrange them into frames, edit one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricalPhotosTest {
    /**
     * One RGB colour in hex per camera photo: ffmpeg draws photo i in COLORS[i], and the frame
     * test parses the same string back to check pixels.
     */
    private static final String[] COLORS = {"0xE53935", "0x43A047", "0x1E88E5", "0xFDD835", "0x8E24AA", "0x00ACC1",
            "0xF4511E", "0x6D4C41", "0x546E7A"};
    /**
     * The nine camera photos in the order they were created, p0 to p8.
     */
    private final List<File> camera = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // DeviceMedia must be installed before any photo is put on the device.
        DeviceMedia.install();
        // The drawer sets the screen size when the app starts.
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // The activities are built directly here without the drawer, so the static screen size has
        // to be set by hand or layout code would read zero.
        AppStorage.screenWidth = metrics.widthPixels;
        AppStorage.screenHeight = metrics.heightPixels;
        for (int i = 0; i < 9; i++) {
            // takenMillis is 1000 * (9 - i), so p0 is taken at 9000 and p8 at 1000; a newest-first
            // grid therefore lists p0 first and p8 last.
            camera.add(photo("DCIM/Camera/p" + i + ".jpg", COLORS[i], 400, 300, 1000 * (9 - i)));
        }
        // Taken at 20000, later than every camera photo, which is why the Other album is listed
        // before Camera.
        photo("Pictures/Other/x.jpg", "white", 300, 400, 20000);
    }

    /** A photo on the device's storage: a JPEG of one colour, taken at the given time. */
    static File photo(String path, String color, int width, int height, long takenMillis) throws Exception {
        // DeviceMedia.put registers the path and time in the fake media store and returns the
        // file, which ffmpeg then fills with image data.
        File file = DeviceMedia.put(path, takenMillis);
        // ffmpeg's lavfi color source renders one frame of a single colour at width x height; -y
        // overwrites the file just registered.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i",
                "color=c=" + color + ":s=" + width + "x" + height, "-frames:v", "1", file.getPath()).start();
        // The test needs ffmpeg on the PATH; any non-zero exit fails setUp.
        assertEquals(0, ffmpeg.waitFor());
        // Writing the JPEG resets the file's modification time, so it is set back to the taken
        // time afterwards.
        file.setLastModified(takenMillis);
        return file;
    }

    /**
     * Polls up to 500 times. Each round sleeps 10 ms on the test thread, for background work, and
     * advances the paused main looper 20 ms, for posted callbacks; it fails if the condition is
     * still false after that.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The item at position, scrolled to and laid out. */
    static View item(RecyclerView list, int position) {
        // Scrolling and then idling makes sure the holder exists; without it
        // findViewHolderForAdapterPosition returns null for off-screen positions.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position, int viewId) {
        item(list, position).findViewById(viewId).performClick();
        // Idling after the click applies any posted updates before the caller asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MagiImagePickerActivity openCameraAlbum() {
        MagiImagePickerActivity picker = Robolectric.buildActivity(MagiImagePickerActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView albums = picker.findViewById(R.id.rv_fr_album);
        assertEquals(2, albums.getAdapter().getItemCount());
        // Newest first: the other album's photo was taken last.
        assertEquals("Other", text(item(albums, 0), R.id.title));
        assertEquals("Camera", text(item(albums, 1), R.id.title));
        // Position 1 is the Camera album, because the Other album sorts first.
        tap(albums, 1, R.id.thumbnail);
        assertEquals("Pictures", text(picker.getWindow().getDecorView(), R.id.title));
        return picker;
    }

    /**
     * Builds the intent the picker would send, so the arrange tests can skip the picker: a Photo
     * list under "IMAGE" inside a bundle that is itself stored under "IMAGE".
     */
    private static Intent arrangeIntent(List<File> files) {
        ArrayList<Photo> photos = new ArrayList<>();
        for (File file : files) {
            photos.add(new Photo("Camera", file.getAbsolutePath()));
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("IMAGE", photos);
        return new Intent(RuntimeEnvironment.getApplication(), MagiSwapAndEditActivity.class).putExtra("IMAGE", args);
    }

    private static int centre(String path) {
        Bitmap frame = BitmapFactory.decodeFile(path);
        return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    /**
     * Each colour channel may differ by at most 11, which allows for JPEG compression of a
     * single-colour image.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    @Test
    public void eightPhotosPickedFromTheMediaStoreReachTheArrangeScreen() throws Exception {
        MagiImagePickerActivity picker = openCameraAlbum();
        RecyclerView grid = picker.findViewById(R.id.rv_fr_image);
        assertEquals(9, grid.getAdapter().getItemCount());
        // Picks p7 down to p0; the picked list keeps tap order rather than grid order, so p7 comes
        // first and p0 last.
        for (int i = 7; i >= 0; i--) {
            tap(grid, i, R.id.thumbnail);
        }
        assertEquals("Selected Images : 8", text(picker.getWindow().getDecorView(), R.id.tv_count_selected_img));
        assertEquals(8, ((RecyclerView) picker.findViewById(R.id.rv_picked_image)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(grid, 3).findViewById(R.id.iv_checked).getVisibility());

        // With exactly 8 picked, next starts the arrange screen instead of the dialog.
        picker.findViewById(R.id.iv_next).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(MagiSwapAndEditActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<Photo> picked = next.getBundleExtra("IMAGE").getParcelableArrayList("IMAGE");
        assertEquals(8, picked.size());
        assertEquals(camera.get(7).getAbsolutePath(), picked.get(0).path);
        assertEquals(camera.get(0).getAbsolutePath(), picked.get(7).path);

        MagiSwapAndEditActivity arrange = Robolectric.buildActivity(MagiSwapAndEditActivity.class, next).setup().get();
        RecyclerView slots = arrange.findViewById(R.id.rv_image);
        assertEquals(8, slots.getAdapter().getItemCount());
        // Slot labels count from 1.
        assertEquals("1", text(item(slots, 0), R.id.number));
    }

    @Test
    public void thePickerTakesExactlyEightAndItsStripClearAndBackFollowThePicks() throws Exception {
        MagiImagePickerActivity picker = openCameraAlbum();
        RecyclerView grid = picker.findViewById(R.id.rv_fr_image);
        RecyclerView strip = picker.findViewById(R.id.rv_picked_image);
        View screen = picker.getWindow().getDecorView();

        // None picked, then 7: next only shows the "select 8" dialog.
        picker.findViewById(R.id.tv_next).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        for (int i = 0; i < 7; i++) {
            tap(grid, i, R.id.thumbnail);
        }
        picker.findViewById(R.id.iv_next).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // An 8th is taken, a 9th refused; a picked photo tapped again is let go.
        tap(grid, 7, R.id.iv_checked);
        // A ninth pick is refused with a toast, and the strip stays at 8.
        tap(grid, 8, R.id.thumbnail);
        assertEquals("Select Only 8 Images", ShadowToast.getTextOfLatestToast());
        assertEquals(8, strip.getAdapter().getItemCount());
        // Tapping a picked thumbnail again unpicks it, dropping the count to 7.
        tap(grid, 2, R.id.thumbnail);
        assertEquals("Selected Images : 7", text(screen, R.id.tv_count_selected_img));
        assertEquals(View.GONE, item(grid, 2).findViewById(R.id.iv_checked).getVisibility());

        // The strip's cancel lets its photo go; clear lets all go.
        tap(strip, 0, R.id.iv_cancel);
        assertEquals(6, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, item(grid, 0).findViewById(R.id.iv_checked).getVisibility());
        picker.findViewById(R.id.btn_clear).performClick();
        assertEquals("Selected Images : 0", text(screen, R.id.tv_count_selected_img));
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, item(grid, 5).findViewById(R.id.iv_checked).getVisibility());

        // Back leaves an album for the albums, then the picker.
        picker.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("Gallery", text(screen, R.id.title));
        assertTrue(picker.galleryFragment.isShowingAlbums());
        picker.findViewById(R.id.iv_back).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theSelectEightDialogIsShownAgainAfterARotation() throws Exception {
        // The controller is kept so the activity can be recreated, as on a rotation.
        ActivityController<MagiImagePickerActivity> picker = Robolectric.buildActivity(MagiImagePickerActivity.class).setup();
        picker.get().findViewById(R.id.tv_next).performClick();
        shadowOf(getMainLooper()).idle();
        // The new instance must show the dialog again with the same text, even though next was
        // tapped only on the old one.
        picker.recreate();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please Select Total 8 Images To make Lyrical Video ",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_discription));
    }

    @Test
    public void aDragReordersThePhotosAndNextMakesThemFramesOfTheVideo() throws Exception {
        MagiSwapAndEditActivity arrange = Robolectric.buildActivity(MagiSwapAndEditActivity.class,
                arrangeIntent(camera.subList(0, 8))).setup().get();
        RecyclerView grid = arrange.findViewById(R.id.rv_image);
        View first = item(grid, 0);
        View second = item(grid, 1);
        // A long press on the first photo picks it up; the finger moves onto the second and lets go.
        long t = SystemClock.uptimeMillis();
        // The drag starts at the centre of the first photo and ends 20 px right of the second's
        // centre, on the same y, so only the horizontal position changes.
        float x = first.getX() + first.getWidth() / 2f, y = first.getY() + first.getHeight() / 2f;
        float x2 = second.getX() + second.getWidth() / 2f + 20;
        // ACTION_DOWN comes before the long click so the drag has a pointer to follow; the moves
        // then come in 4 steps 20 ms apart with the looper idled between them.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        first.findViewById(R.id.thumbnail).performLongClick();
        for (int step = 1; step <= 4; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x + (x2 - x) * step / 4, y, 0));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y, 0));
        // The 500 ms idle lets the drop settle before the order is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Slots 0 and 1 have swapped their photos, while the label at position 0 still reads 1.
        assertEquals(camera.get(1).getAbsolutePath(), arrange.selectedPhotos.get(0).path);
        assertEquals(camera.get(0).getAbsolutePath(), arrange.selectedPhotos.get(1).path);
        assertEquals("1", text(item(grid, 0), R.id.number));

        arrange.findViewById(R.id.iv_next).performClick();
        // Frames are rendered in the background, so the test waits until the editor start is
        // queued.
        waitFor(() -> shadowOf(arrange).peekNextStartedActivity() != null);
        Intent editor = shadowOf(arrange).getNextStartedActivity();
        assertEquals(MagiVideoEditActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<String> frames = editor.getStringArrayListExtra("patharray");
        assertEquals(8, frames.size());
        for (int i = 0; i < 8; i++) {
            Bitmap frame = BitmapFactory.decodeFile(frames.get(i));
            assertEquals(720, frame.getWidth());
            assertEquals(1280, frame.getHeight());
            // The photo fills the width; above it, the blurred copy of the photo, not black.
            int photo = Color.parseColor("#" + COLORS[i == 0 ? 1 : i == 1 ? 0 : i].substring(2));
            // Scaled to 720 wide, a 400x300 photo is 540 tall, which leaves rows above it. Row 100
            // must carry the blurred copy, and a blur of a single-colour photo keeps that same
            // colour.
            assertTrue(near(photo, frame.getPixel(360, 640)));
            assertTrue(near(photo, frame.getPixel(360, 100)));
        }
    }

    @Test
    public void arrangingNeedsEightPhotosAndAPhotoThatFailsToDecodeDoesNotStopTheOthers() throws Exception {
        MagiSwapAndEditActivity arrange = Robolectric.buildActivity(MagiSwapAndEditActivity.class,
                arrangeIntent(camera.subList(0, 7))).setup().get();
        // Seven photos: next only shows a toast and starts nothing.
        arrange.findViewById(R.id.iv_next).performClick();
        assertEquals("please select 8 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(arrange).getNextStartedActivity());

        File broken = DeviceMedia.put("DCIM/Camera/broken.jpg", 1);
        Files.write(broken.toPath(), "not an image".getBytes());
        List<File> files = new ArrayList<>(camera.subList(0, 7));
        // The broken file is slot 3, which brings the list to 8.
        files.add(3, broken);
        MagiSwapAndEditActivity withBroken = Robolectric.buildActivity(MagiSwapAndEditActivity.class, arrangeIntent(files))
                .setup().get();
        withBroken.findViewById(R.id.iv_next).performClick();
        waitFor(() -> shadowOf(withBroken).peekNextStartedActivity() != null);
        ArrayList<String> frames = shadowOf(withBroken).getNextStartedActivity().getStringArrayListExtra("patharray");
        // The broken photo still gets a frame path, and the others are rendered as normal.
        assertEquals(8, frames.size());
        assertEquals(720, BitmapFactory.decodeFile(frames.get(4)).getWidth());
        assertNull(BitmapFactory.decodeFile(frames.get(3)));
    }

    /**
     * A slot's iv_cancel opens the editor. The arrange screen is paused as it would be when
     * another activity covers it, and the 100 ms idle lets the photo load.
     */
    private MagiPhotoEditorActivity editPhoto(ActivityController<MagiSwapAndEditActivity> arrange, int position) {
        tap(arrange.get().findViewById(R.id.rv_image), position, R.id.iv_cancel);
        Intent intent = shadowOf(arrange.get()).getNextStartedActivity();
        assertEquals(MagiPhotoEditorActivity.class.getName(), intent.getComponent().getClassName());
        arrange.pause();
        MagiPhotoEditorActivity editor = Robolectric.buildActivity(MagiPhotoEditorActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return editor;
    }

    /**
     * Counts pixels whose three channels are all above 200, which is near white.
     */
    private static int whitePixels(Bitmap image) {
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int p = image.getPixel(x, y);
                count += Math.min(Color.red(p), Math.min(Color.green(p), Color.blue(p))) > 200 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void aPhotoGivenATextStickerIsSavedAndTakesItsSlot() throws Exception {
        ActivityController<MagiSwapAndEditActivity> arrange = Robolectric.buildActivity(MagiSwapAndEditActivity.class,
                arrangeIntent(camera.subList(0, 8))).setup();
        MagiPhotoEditorActivity editor = editPhoto(arrange, 2);

        editor.findViewById(R.id.iv_addtext).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(editor.textStickerFragment.isVisible());
        ((TextView) editor.findViewById(R.id.ed_add_text)).setText("Hello");
        editor.findViewById(R.id.iv_done_text).performClick();
        // Done turns the typed text into one sticker on the photo.
        assertEquals(1, editor.stickerView.stickers.size());
        // The folder can't be made: nothing is saved and the editor stays open with the edit.
        File folder = new File(Environment.getExternalStorageDirectory(), "com.lyricalvideo");
        Files.write(folder.toPath(), new byte[]{1});
        editor.findViewById(R.id.iv_save).performClick();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.textStickerFragment.isVisible());
        // An earlier picture (1.jpeg, after 0.jpeg was deleted) keeps its file.
        folder.delete();
        folder.mkdirs();
        Files.write(new File(folder, "1.jpeg").toPath(), new byte[]{7});
        editor.findViewById(R.id.iv_save).performClick();
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(new File(folder, "1.jpeg").toPath()));
        // The first back only closed the panel; the second leaves the editor.
        assertTrue(!editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        // Resuming the arrange screen lets it take the saved file into slot 2, while slot 3 keeps
        // p3.
        arrange.resume();
        File saved = new File(arrange.get().selectedPhotos.get(2).path);
        assertTrue(saved.getName().endsWith(".jpeg"));
        assertEquals(camera.get(3).getAbsolutePath(), arrange.get().selectedPhotos.get(3).path);
        // More than 20 near-white pixels shows the sticker was drawn into the saved image.
        assertTrue(whitePixels(BitmapFactory.decodeFile(saved.getPath())) > 20);
    }

    @Test
    public void theEditorsFilterBlurAndStickerToolsAndAPhotoThatFailsToLoad() throws Exception {
        ActivityController<MagiSwapAndEditActivity> arrange = Robolectric.buildActivity(MagiSwapAndEditActivity.class,
                arrangeIntent(camera.subList(0, 8))).setup();
        MagiPhotoEditorActivity editor = editPhoto(arrange, 0);

        // A filter lays its overlay over the photo at 20 %; the first item takes it off.
        editor.findViewById(R.id.iv_filter).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView filters = editor.findViewById(R.id.recyclerView_filter);
        // Filter item 3 shows the tint overlay at alpha 0.2; item 0 hides it.
        item(filters, 3).performClick();
        assertEquals(View.VISIBLE, editor.tintView.getVisibility());
        assertEquals(0.2f, editor.tintView.getAlpha(), 0.001f);
        item(filters, 0).performClick();
        assertEquals(View.GONE, editor.tintView.getVisibility());

        // The blur shows at once and goes at 0.
        editor.findViewById(R.id.iv_blur).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        SeekBar blur = editor.findViewById(R.id.sb_blur);
        // A reference to the unblurred photo is kept to compare against. Blur 20 puts a new bitmap
        // on the background, and 0 restores that exact object, hence assertSame.
        Bitmap unblurred = editor.photo;
        blur.setProgress(20);
        // setProgress does not call onStopTrackingTouch, and the blur is applied on release, so
        // the test calls the listener itself.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        assertNotSame(unblurred, ((BitmapDrawable) editor.backgroundBlurImage.getDrawable()).getBitmap());
        blur.setProgress(0);
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        assertSame(unblurred, ((BitmapDrawable) editor.backgroundBlurImage.getDrawable()).getBitmap());

        // A sticker tapped in the grid goes onto the photo and the grid closes.
        editor.findViewById(R.id.iv_emoji).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(editor.emojiFragment.isVisible());
        // Tapping sticker 4 in the grid adds it to the photo and hides the emoji panel.
        tap(editor.findViewById(R.id.rvSticker), 4, R.id.imageView);
        assertEquals(1, editor.stickerView.stickers.size());
        assertTrue(editor.emojiFragment.isHidden());

        // A photo that does not decode: the editor says so and offers no filter.
        File broken = DeviceMedia.put("DCIM/Camera/broken.jpg", 1);
        Files.write(broken.toPath(), "not an image".getBytes());
        // The editor is started directly with a FilePath extra that points at bytes which are not
        // an image.
        MagiPhotoEditorActivity failed = Robolectric.buildActivity(MagiPhotoEditorActivity.class,
                new Intent().putExtra("FilePath", broken.getPath())).setup().get();
        assertEquals("Images could not load", ShadowToast.getTextOfLatestToast());
        // After the failed load the filter button is disabled.
        assertTrue(!failed.findViewById(R.id.iv_filter).isEnabled());
    }
}
