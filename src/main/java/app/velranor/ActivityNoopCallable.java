/*
 * Wraps the create activity in a Callable whose call does no work and always returns null; the
 * stored activity is never read here.
 */
package app.velranor;

import com.video.magiFaceUtils.magimagiVELRANOR_CreateActivity;

import java.util.concurrent.Callable;

public class ActivityNoopCallable implements Callable<Object> {
    public final magimagiVELRANOR_CreateActivity activity;


    public ActivityNoopCallable(magimagiVELRANOR_CreateActivity activity) {
        this.activity = activity;
    }

    public Object call() {
        return null;
    }
}
