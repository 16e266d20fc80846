package app.velranor;

import com.video.magiFaceUtils.magimagiVELRANOR_CreateActivity;

import io.reactivex.functions.Consumer;

public class IntegerResultListener implements Consumer<Integer> {
    public final magimagiVELRANOR_CreateActivity activity;

    public IntegerResultListener(final magimagiVELRANOR_CreateActivity activity) {
        this.activity = activity;
    }

    /**
     * Told 7-Zip's exit code when the extraction ends; the build then reads what it extracted.
     */
    public void accept(Integer exitCode) {

        activity.buildVideo.run();
    }
}
