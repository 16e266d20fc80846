/*
 * Handles a tap on one entry of the fragment's liked list: it bounces the tapped view, then opens
 * MagicalPreviewVideoActivity with the entry's fields as extras. An entry whose title is "color"
 * gets a connection toast instead. The position is fixed when the listener is built, and a tap is
 * ignored once that position is no longer inside the list.
 */
package app.media;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.AppUtils;

import app.files.FileUtils;
import app.files.MediaPaths;

import selrenix.womb.wombo.MagicalPreviewVideoActivity;

public class OfflineItemClickListener implements View.OnClickListener {
    public final MagiTabFragment.OfflineItemAdapter adapter;
    public final int position;

    public OfflineItemClickListener(MagiTabFragment.OfflineItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The bounce runs before any check, so every tap animates, even one that is then ignored.
        AppUtils.startBounceAnimation(adapter.fragment.getActivity(), v);
        final MagiTabFragment fragment = adapter.fragment;
        int position = this.position;
        // Guards against the list having shrunk since this listener was built, for example a
        // position of 5 with 4 items left.
        if (position < fragment.likedItems.size()) {
            String url = "color";
            // A link of "color" marks an item without content. It shows a connection message
            // instead of opening the preview.
            if (!fragment.likedItems.get(position).title.equals(url)) {

                url = fragment.likedItems.get(position).title;
                boolean isVideoExist = false;
                // The local file check is skipped when the lock flag is "1".
                if (!fragment.likedItems.get(position).description.equals("1")) {
                    isVideoExist = FileUtils.fileExists(MediaPaths.getVideoExDirPath(fragment.likedItems.get(position).title) + "/video.mp4");
                    if (isVideoExist) {
                        String fullPath = MediaPaths.getVideoExDirPath(fragment.likedItems.get(position).title) + "/infor.txt";
                    }
                }

                // The extra keys differ from the field names (author goes under "download",
                // category under "like", url under "icon_link", style under "music"), and the
                // receiving activity reads these keys.
                Intent intent = new Intent(fragment.getActivity(), MagicalPreviewVideoActivity.class);
                intent.putExtra("download", fragment.likedItems.get(position).author);
                intent.putExtra("like", fragment.likedItems.get(position).category);
                intent.putExtra("source_link", fragment.likedItems.get(position).title);
                intent.putExtra("icon_link", fragment.likedItems.get(position).url);
                // The title is sent twice, as both "source_link" and "name".
                intent.putExtra("name", fragment.likedItems.get(position).title);
                intent.putExtra("music", fragment.likedItems.get(position).style);
                fragment.startActivity(intent);
            } else {
                Toast.makeText(fragment.getActivity(), "Can't connect! Please check you connect internet", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
