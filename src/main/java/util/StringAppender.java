/*
 * Stateless static helpers; the class cannot be instantiated. inflate takes its inflater from
 * parent's context, so layouts pick up that context's theme, and passes root and attachToRoot
 * straight through. builder wraps a new StringBuilder around text.
 */
package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Small shared helpers that several screens call: inflating an item view and starting a string. */
public final class StringAppender {
    private StringAppender() {
    }

    /** Inflates layoutId with the inflater of parent's context. */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /** A builder that starts with text. */
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }
}
