package app.media;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.AppUtils;

import app.files.FileUtils;
import app.files.MediaPaths;

import selrenix.womb.wombo.MagicalPreviewVideoActivity;

public class OfflineItemClickListener implements View.OnClickListener {
    public final HomeFragment.OfflineItemAdapter listItem;
    public final int position;

    /**
     * position is fixed when the row is bound. It is checked against the current list size on
     * click, because the list may have shrunk since.
     */
    public OfflineItemClickListener(HomeFragment.OfflineItemAdapter listItem, int position) {
        this.listItem = listItem;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppUtils.startBounceAnimation(listItem.fragment.f(), v);
        final HomeFragment fragment = listItem.fragment;
        int position = this.position;
        // Positions past the end of the list are ignored without any message.
        if (position < fragment.likedItems.size()) {
            String url = "color";
            // A sourceUrl of "color" marks an item without content. It shows a connection message
            // instead of opening the preview.
            if (!fragment.likedItems.get(position).sourceUrl.equals(url)) {

                url = fragment.likedItems.get(position).sourceUrl;
                boolean isVideoExist = false;
                // The local file check is skipped when downloadFlag is "1".
                if (!fragment.likedItems.get(position).downloadFlag.equals("1")) {
                    isVideoExist = FileUtils.fileExists(MediaPaths.getVideoExDirPath(fragment.likedItems.get(position).sourceUrl) + "/video.mp4");
                    if (isVideoExist) {
                        String fullPath = MediaPaths.getVideoExDirPath(fragment.likedItems.get(position).sourceUrl) + "/infor.txt";
                    }
                }

                Intent intent = new Intent(fragment.f(), MagicalPreviewVideoActivity.class);
                // These extra keys must match what MagicalPreviewVideoActivity reads.
                intent.putExtra("download", fragment.likedItems.get(position).downloadUrl);
                intent.putExtra("like", fragment.likedItems.get(position).likeUrl);
                intent.putExtra("source_link", fragment.likedItems.get(position).sourceUrl);
                intent.putExtra("icon_link", fragment.likedItems.get(position).iconUrl);
                intent.putExtra("name", fragment.likedItems.get(position).title);
                intent.putExtra("music", fragment.likedItems.get(position).musicUrl);
                fragment.a(intent);
            } else {
                Toast.makeText(fragment.f(), "Can't connect! Please check you connect internet", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
