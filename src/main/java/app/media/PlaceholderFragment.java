/*
 * Empty fragment whose only member is a static itemCount shared by every instance.
 */
package app.media;

import androidx.fragment.app.Fragment;

public class PlaceholderFragment extends Fragment {
    public static int itemCount;
}
