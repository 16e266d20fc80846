package app.velranor;

import com.video.magiFaceUtils.magimagiVELRANOR_CreateActivity;

import com.hzy.libp7zip.P7ZipApi;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The activity and tag are fixed at construction and never change.
 */
public class ActivityTagTask implements ObservableOnSubscribe<Integer> {
    public final String tag;
    public final magimagiVELRANOR_CreateActivity activity;


    public ActivityTagTask(final magimagiVELRANOR_CreateActivity This, final String tag) {
        this.activity = This;
        this.tag = tag;
    }

    /** Runs the 7-Zip command line in tag and emits its exit code (0 when all went well). */
    public void subscribe(ObservableEmitter<Integer> emitter) {
        emitter.onNext(P7ZipApi.executeCommand(tag));
        emitter.onComplete();
    }

}
