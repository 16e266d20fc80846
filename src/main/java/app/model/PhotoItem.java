/*
 * A mutable record of one photo. imageCount starts at zero and counts the photo's picks, and
 * ClearClickListener takes each pick back when it empties the pending list.
 */
package app.model;

import android.text.TextUtils;

public class PhotoItem {
    public String imagePath;
    public String folderName;
    public int imageCount=0;
    /** The picked photo cropped to its slot (the crop screen's output), which the makers render. */
    public String path;

    @Override
    public String toString(){
        // Without an image path, the default Object form is returned instead of the field dump.
        if(TextUtils.isEmpty(imagePath)) return super.toString();
        else return "ImageData { imagePath="+imagePath+",folderName="+folderName+",imageCount="+imageCount+" }";
    }

}
