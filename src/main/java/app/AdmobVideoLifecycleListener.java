package app;

import c.j.b.c.a.s;

/**
 * Overrides a() with an empty body and adds no behavior.
 */
public final class AdmobVideoLifecycleListener extends s.a_2 {

    @Override
    public final void a() {

    }
}
