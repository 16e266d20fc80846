package app.velranor;

import com.video.magiFaceUtils.magimagiVELRANOR_CreateActivity;

import e.a.c_2;

/**
 * The activity and tag are fixed at construction and never change.
 */
public class ActivityTagTask implements c_2<Integer> {
    public final String tag;
    public final magimagiVELRANOR_CreateActivity activity;


    public ActivityTagTask(final magimagiVELRANOR_CreateActivity This, final String tag) {
        this.activity = This;
        this.tag = tag;
    }

}
