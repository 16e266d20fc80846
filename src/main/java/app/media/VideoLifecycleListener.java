package app.media;

/** No-op video lifecycle callbacks attached to native ad videos. */
public final class VideoLifecycleListener extends c.j.b.c.a.s.a_2 {

    /**
     * Left empty, so this video event has no effect.
     */
    @Override
    public void a() {
    }

}
