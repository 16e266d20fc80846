/*
 * Holds a context and, when constructed, fetches the default shared preferences for it without
 * keeping the result.
 */
package app.velranor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;

@SuppressLint("NewApi")
public class PreferencesHolder {

    public Context context;

    public PreferencesHolder(Context context){
        this.context = context;
        PreferenceManager.getDefaultSharedPreferences(context);
    }
}
