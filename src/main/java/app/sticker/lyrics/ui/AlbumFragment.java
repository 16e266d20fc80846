/*
 * Groups the photos placed in the public photos field into albums by albumName and shows one grid
 * cell per album. onCreateView first gathers the distinct names into albumNames in first-seen
 * order. It then builds an Album for each name with its photos and cover, plus an AlbumItem for
 * the grid from that album's first photo. photos, context and albumListener must be set before the
 * view is created. albums is rebuilt on every call, but albumNames is never cleared, so names from
 * earlier calls stay.
 */
package app.sticker.lyrics.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AlbumAdapter;
import app.sticker.lyrics.editor.model.Album;
import app.media.core.gallery.model.AlbumItem;
import app.model.Photo;

import app.media.SpacingItemDecoration;

import selrenix.womb.wombo.R;

import java.util.ArrayList;

public class AlbumFragment extends Fragment {
  public Context context;
  public AlbumAdapter albumAdapter;
  public RecyclerView recyclerView;
  public AlbumAdapter.OnAlbumClickListener albumListener;
  public ArrayList<Album> albums = new ArrayList();
  public ArrayList<String> albumNames = new ArrayList();

  public ArrayList<Photo> photos = new ArrayList();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View page = inflater.inflate(R.layout.magimagic_fragment_album, container, false);

    this.albums.clear();
    ArrayList<AlbumItem> items = new ArrayList();
    // Linear scan against albumNames: a name is appended only after it has been compared with
    // every stored name, so photos in albums A, B, A give albumNames [A, B].
    for (int i = 0; i < this.photos.size(); i++) {
      try {
        String currentAlbumName = this.photos.get(i).albumName;
        boolean exists = false;
        int j = 0;
        while (true) {
          if (j >= this.albumNames.size()) {
            if (!exists) {
              this.albumNames.add(currentAlbumName);
            }
            break;
          }
          try {
            if (currentAlbumName.equals(this.albumNames.get(j))) {
              exists = true;
            }
            j++;
          } catch (Exception e) {
            e.printStackTrace();
            break;
          }
        }
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
    int i = 0;
    while (i < this.albumNames.size()) {
      try {
        // Every album starts with the path of the very first photo, then takes its own first
        // photo's below. An empty photos list throws here, and the catch skips that name.
        Album album = new Album(this.albumNames.get(i), photos.get(0).path, new ArrayList<Photo>());
        boolean isFirstImage = true;
        // Scans every photo for this name. The first match becomes both the grid item and the
        // album cover, and every match, the first included, goes into album.photos.
        for (int j = 0; j < this.photos.size(); j++) {
          try {
            if (this.albumNames.get(i).equals(this.photos.get(j).albumName)) {
              if (isFirstImage) {
                try {
                  items.add(new AlbumItem(this.albumNames.get(i), this.photos.get(j).path));
                  album.cover = this.photos.get(j).path;
                  isFirstImage = false;
                } catch (Exception e22) {
                  e22.printStackTrace();
                }
              }
              album.photos.add(this.photos.get(j));
            }
          } catch (Exception e222) {
            e222.printStackTrace();
          }
        }
        // An album is added even when no photo matched its name, for example a name left over from
        // an earlier photos list; it then has no grid item, so albums and items can differ in
        // size.
        this.albums.add(album);
      } catch (Exception e3) {
        try {
          e3.printStackTrace();
        } catch (Exception e4) {
          e4.printStackTrace();
          continue;
        }
      }
      // The counter also advances after a caught failure, so a name whose album cannot be built is
      // skipped rather than retried.
      i++;
    }
    this.recyclerView = page.findViewById(R.id.rv_fr_album);
    // Three columns. The adapter gets the AlbumItem list built above, not the albums list.
    this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
    this.recyclerView.addItemDecoration(new SpacingItemDecoration(15));
    this.albumAdapter = new AlbumAdapter(this.context, items, this.albumListener);
    this.recyclerView.setAdapter(this.albumAdapter);
    return page;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Base context of the host activity, used later for the layout manager and the adapter; the
    // fragment must be attached when this runs.
    this.context = getActivity().getBaseContext();
  }

  /** True while the album grid is on screen. */
  public boolean isShowingAlbums() {
    return isAdded();
  }
}
