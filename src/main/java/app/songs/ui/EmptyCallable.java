/*
 * A Callable holding an mbitMakerMVActivity whose call returns null without reading or changing
 * that activity.
 */
package app.songs.ui;

import java.util.concurrent.Callable;

import talvano.magimagicactivity.mbitMakerMVActivity;

public class EmptyCallable implements Callable<Object> {
    public final mbitMakerMVActivity activity;

    public EmptyCallable(mbitMakerMVActivity activity){
        this.activity = activity;
    }

    @Override
    public Object call() {
        return null;
    }
}
