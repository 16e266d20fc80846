package app.callback;

import android.util.AndroidRuntimeException;
import android.util.Log;

import c.d.a.h_2;
import c.d.a.i_2;

import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiSaveActivity;

import java.util.concurrent.Callable;

public class DownloadProgressListener implements i_2 {
    public final MagiSaveActivity activity;

    public DownloadProgressListener(MagiSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h_2 progress) {
        // Queue an update of the progress text and bar
        MagiSaveActivity.pendingUpdates.add(new Callable<Object>() {
            @Override
            public Object call() {
                // Stored before the checks, so a null progress replaces the last value.
                MagiSaveActivity.currentProgress = progress;

                try {
                    if (progress == null) {
                        Log.d("BackGround", "statistics Activated null");
                    } else if (progress.f > 0) {
                        Log.d("BackGround", "//" + MagiSaveActivity.currentProgress.b);
                        // The shown value is b / 100 * 10, cast to int. For example, b of 500
                        // shows "50%".
                        MagiSaveActivity.progressText.setText(String.valueOf((int) (MagiSaveActivity.currentProgress.b / 100.0F * 10.0F) + "%"));
                        MagiSaveActivity.setProgressBarValue(MagiSaveActivity.progressBar, (int) (MagiSaveActivity.currentProgress.b / 100.0F * 10.0F));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        });
        throw new AndroidRuntimeException("I am test exception thrown by test application");
    }
}
