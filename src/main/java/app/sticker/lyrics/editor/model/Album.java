/*
 * A plain holder; photos keeps the very list passed in, so changes through either reference show
 * in both.
 */
package app.sticker.lyrics.editor.model;

import java.util.ArrayList;

import app.model.Photo;

/**
 * One album of the lyrical photo picker: its name, its cover and its photos.
 */
public class Album {
    public String name;
    public String cover;
    public ArrayList<Photo> photos;

    public Album(String name, String cover, ArrayList<Photo> photos) {
        this.name = name;
        this.cover = cover;
        this.photos = photos;
    }
}
