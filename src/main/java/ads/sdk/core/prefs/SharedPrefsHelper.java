/*
 * Wraps one private SharedPreferences file named at construction: put writes supported primitive
 * and String values through apply, which does not wait for the disk write, while get reads back
 * strings only.
 */
package ads.sdk.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

    public final SharedPreferences prefs;

    public SharedPrefsHelper(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    /**
     * 存储
     * 注意请勿传入自定义对象
     */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = prefs.edit();
        // Only String, Long, Boolean, Float and Integer are written; any other type, null
        // included, writes nothing, though apply still runs.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (float) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (int) object);
        }
        editor.apply();
    }

    /**
     * 获取保存的字符串数据
     */
    public Object get(String key, Object defValue) {
        // defValue must be a String or null because it is cast, and a key stored by put as another
        // type makes getString throw ClassCastException.
        return prefs.getString(key, (String) defValue);
    }

}
