/*
 * Two static raw lists, shared across the process and kept until something replaces or clears
 * them. Entries pair up by index, so both lists must change together.
 */
package shared.music.online.data.store;

import java.util.ArrayList;

/**
 * The song trimmer's online song list, as the catalogue last gave it: the names and, at the same
 * index, the song addresses.
 */
public final class AppStorage {
    public static ArrayList songNames = new ArrayList();
    public static ArrayList songImageUrls = new ArrayList();

    private AppStorage() {
    }
}
