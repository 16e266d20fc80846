/*
 * Holds static settings shared across the app; the static block loads the native library before
 * sortUrl is initialised by calling the native MainSORTURL.
 */
package selrenix.womb.wombo.libmagi;

public class magiAppConst {

    static
    {
        System.loadLibrary("native-lib");
    }

    public static String sortUrl = MainSORTURL();

    public static int sortMode = 1;

    public static int versionCode = 1;

    public static String appPackage= "com.newslideshownew";

    public static boolean ready = false;

    public static boolean loaded = false;

    public static native String MainSORTURL();


}
