package app.velranor;

import com.video.magiFaceUtils.magimagiVELRANOR_CreateActivity;

import e.a.i.b_2;

public class IntegerResultListener implements b_2 {
    public final magimagiVELRANOR_CreateActivity activity;

    public IntegerResultListener(final magimagiVELRANOR_CreateActivity This) {
        this.activity = This;
    }

    /**
     * An argument that is not an Integer makes the cast throw ClassCastException.
     */
    public void a(Object i) {

        Integer value = (Integer) i;
    }
}
