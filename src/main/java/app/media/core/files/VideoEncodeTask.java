/*
 * The work is a two-pass ffmpeg pipeline around Canvas drawing. First the source is split into
 * numbered PNG frames in a temp folder. Each frame is then decoded, drawn over, and written back
 * in place. The rewritten frames are encoded again together with the source's audio. drawPhotos
 * reads the shared CacheState (bitmaps, per-frame places and the editor size), which must be
 * filled before execute. The temp frames are always deleted afterwards.
 */
package app.media.core.files;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.template.effect.data.storage.AppStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.files.FileUtils;
import app.files.FinishListener;
import app.files.MediaPaths;
import app.files.ViewBounds;
import app.media.CacheState;

import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

/**
 * Makes the effect video as the editor shows it. Each frame of the editor's preview (the template
 * video with the chosen sound) gets the photos drawn at their place of that frame, then the
 * effect's cover and that frame's picture over them, as the editor lays its views; the frames and
 * the preview's sound are encoded to an H.264 mp4 of the given size and bit rate. ffmpeg
 * (mobile-ffmpeg) decodes and encodes the frames. The percent done goes to the encoder's ring; the
 * end, and whether it worked, to the listener.
 * Parameters of execute: source path, output path, width, height, bit rate.
 */
public class VideoEncodeTask extends AsyncTask<Object, Integer, Boolean> {
    public final magiSaveActivityMediaEncoder encoder;
    public final FinishListener listener;

    public VideoEncodeTask(magiSaveActivityMediaEncoder encoder, FinishListener listener) {
        this.encoder = encoder;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(Object... params) {
        // The parameters must arrive in exactly this order and with these types, or a cast fails.
        String source = (String) params[0];
        String output = (String) params[1];
        int width = (Integer) params[2];
        int height = (Integer) params[3];
        int bitRate = (Integer) params[4];
        File frames = new File(MediaPaths.getOutTempVideoDir(), "frames");
        // Leftovers from an earlier run are cleared so that the numbering starts at 00001 and the
        // file count equals the frame count.
        FileUtils.deleteRecursively(frames);
        frames.mkdirs();
        try {
            // This pass drops the audio, resamples to 30 fps, scales to width x height and writes
            // 00001.png onward. Any nonzero exit code ends the task with false.
            if (FFmpeg.execute(new String[]{"-i", source, "-an", "-r", "30", "-s", width + "x" + height,
                    frames + "/%05d.png"}) != 0) {
                return false;
            }
            // Only the count is used. Files are opened by number i + 1 because ffmpeg starts at 1;
            // for example, 90 frames gives 00001 to 00090.
            String[] names = frames.list();
            String effect = MediaPaths.getSourceEffectChildPath(CacheState.label);
            Bitmap cover = AppStorage.hasCoverImage(effect + "/infor.txt")
                    ? decode(MediaPaths.getStaticPngPath(CacheState.label), null) : null;
            Bitmap picture = null;
            float[] alphas = new float[CacheState.bitmaps.size()];
            // Every photo starts fully opaque. The array lives across frames so that an alpha of
            // -1 can keep the previous frame's value.
            Arrays.fill(alphas, 100);
            BitmapFactory.Options mutable = new BitmapFactory.Options();
            // Canvas can only draw on a mutable bitmap.
            mutable.inMutable = true;
            for (int i = 0; i < names.length; i++) {
                File file = new File(frames, String.format("%05d.png", i + 1));
                Bitmap frame = decode(file.getPath(), mutable);
                Canvas canvas = new Canvas(frame);
                // The photos are drawn first, so the cover and then the frame's picture are
                // painted on top of them.
                drawPhotos(canvas, i, effect + "/infor.txt", alphas);
                if (cover != null) {
                    canvas.drawBitmap(cover, null, new Rect(0, 0, width, height), null);
                }
                // the frame's picture, else the last one found stays, as in the editor
                for (String type : new String[]{".png", ".jpg"}) {
                    // .png is tried before .jpg. If neither exists for this frame, the picture
                    // from an earlier frame is kept.
                    if (FileUtils.fileExists(effect + "/data/d" + i + type)) {
                        picture = decode(effect + "/data/d" + i + type, null);
                        break;
                    }
                }
                if (picture != null) {
                    canvas.drawBitmap(picture, null, new Rect(0, 0, width, height), null);
                }
                // The extracted frame is overwritten so that the second ffmpeg pass reads the
                // composited frame.
                try (OutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // Drawing fills 0 to 90 percent and encoding takes the rest. For example, frame 45
                // of 90 publishes 45.
                publishProgress(90 * (i + 1) / names.length);
            }
            // The PNGs become video stream 0. "1:a?" takes the source's audio only if it has some,
            // and -shortest ends the output at the shorter stream.
            int code = FFmpeg.execute(new String[]{"-y", "-framerate", "30", "-i", frames + "/%05d.png", "-i", source,
                    "-map", "0:v", "-map", "1:a?", "-c:v", "libx264", "-b:v", String.valueOf(bitRate),
                    "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", output});
            publishProgress(100);
            return code == 0;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            FileUtils.deleteRecursively(frames);
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Draws each photo at its place in frame i: its slot's shape fitted to the video's shorter side,
     * scaled, turned about its centre and faded as data<k>.txt says (alpha -1 keeps the last one).
     */
    private static void drawPhotos(Canvas canvas, int i, String infor, float[] alphas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Only photos that have both a bitmap and a list of places are drawn.
        for (int k = 0; k < CacheState.bitmaps.size() && k < CacheState.photoPlaces.size(); k++) {
            ArrayList<ViewBounds> places = CacheState.photoPlaces.get(k);
            // A photo whose list of places ends before frame i is skipped for this frame and later
            // ones.
            if (i >= places.size()) {
                continue;
            }
            ViewBounds place = places.get(i);
            // The slots are numbered from 1 in infor.txt, hence k + 1.
            float ratio = AppStorage.getBoundWidth(k + 1, infor) / (float) AppStorage.getBoundHeight(k + 1, infor);
            // On a portrait canvas the width fills and the height follows the ratio; otherwise the
            // height fills. For example, 720x1280 with ratio 0.5 gives 720x1440, and a scale of 50
            // makes it 360x720.
            float w = width < height ? width : height * ratio;
            float h = width < height ? width / ratio : height;
            w = w * place.scale / 100;
            h = h * place.scale / 100;
            if (place.alpha != -1) {
                alphas[k] = place.alpha;
            }
            // The percent is converted to 0 to 255; for example, 50 gives round(127.5), which is
            // 128.
            paint.setAlpha(Math.round(alphas[k] * 255 / 100));
            canvas.save();
            // The places are in the editor's CacheState.width and height coordinates. For example,
            // x = 540 on a 1080-wide editor becomes 360 on a 720-wide video.
            canvas.translate(place.x * width / CacheState.width, place.y * height / CacheState.height);
            canvas.rotate(place.rotation);
            // The rectangle is centred on the translated origin, so the rotation turns the photo
            // about its own centre.
            canvas.drawBitmap(CacheState.bitmaps.get(k), null, new RectF(-w / 2, -h / 2, w / 2, h / 2), paint);
            canvas.restore();
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        // The ring may be absent, and then the progress is dropped.
        if (encoder.circleProgressBar != null) {
            encoder.circleProgressBar.setProgress(values[0]);
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        listener.onFinish(success);
    }
}
