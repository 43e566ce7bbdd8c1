/*
 * Reads and writes strings in the one private SharedPreferences file named by prefsName. setValue
 * uses apply, so the write reaches disk asynchronously, while later reads in the same process
 * already see the new value.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefStore {
    private static String prefsName = "Appsolute";

    public static String getString(String prefKey, String defValue, Context activity) {
        SharedPreferences setting = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String pref = setting.getString(prefKey, defValue);
        return pref;
    }

    public static void setValue(String prefKey, String prefValue, Context activity) {
        SharedPreferences setting = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(prefKey, prefValue);
        editor.apply();
    }
}
