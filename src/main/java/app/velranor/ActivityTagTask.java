package app.velranor;

import com.video.magiFaceUtils.magimagiVELRANOR_CreateActivity;

import com.hzy.libp7zip.P7ZipApi;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The activity and command are fixed at construction and never change.
 */
public class ActivityTagTask implements ObservableOnSubscribe<Integer> {
    public final String command;
    public final magimagiVELRANOR_CreateActivity activity;


    public ActivityTagTask(final magimagiVELRANOR_CreateActivity activity, final String command) {
        this.activity = activity;
        this.command = command;
    }

    /** Runs command, a 7-Zip command line, and emits its exit code (0 when all went well). */
    public void subscribe(ObservableEmitter<Integer> emitter) {
        emitter.onNext(P7ZipApi.executeCommand(command));
        emitter.onComplete();
    }

}
