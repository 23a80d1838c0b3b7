/*
 * Wraps the private SharedPreferences file "dh_data" as a process-wide singleton with typed
 * getters and setters, plus Java-serialized objects and lists stored as Base64 strings.
 * getInstance records the application context, and getPrefs opens the file lazily on first use and
 * caches it. The static list helpers keep a named, serialized list of keys next to the string
 * values those keys hold, so addToList, removeFromList and clearList update both together. Writes
 * call commit, which saves synchronously before returning.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreferenceStore {

    private final static String PREFS_NAME = "dh_data";
    /**
     * Static and overwritten by every getInstance call, but read only once, when getPrefs first
     * opens the file.
     */
    private static Context appContext = null;
    private SharedPreferences prefs = null;

    private SharedPreferences getPrefs() {
        // The instance can only be obtained through getInstance, which sets appContext first, so
        // it is non-null by the time this runs.
        if (null == prefs) {
            prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static PreferenceStore INSTANCE = new PreferenceStore();
    }

    public static PreferenceStore getInstance(Context context) {
        appContext = context.getApplicationContext();
        return SingletonHolder.INSTANCE;
    }

    private PreferenceStore() {
    }

    public static void clearList(Context context, String name) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        // The cast requires the stored list to be an ArrayList. putList stores whatever List it is
        // passed, so another type would throw ClassCastException here.
        ArrayList<String> list = (ArrayList<String>) preferenceStore.getList(name,
                new ArrayList<String>());
        // Each tracked key's value is overwritten with an empty string rather than removed, then
        // the key list itself is reset to empty.
        for (String key : list) {
            preferenceStore.putString(key, "");
        }
        preferenceStore.putList(name, new ArrayList<String>());
    }

    public static void removeFromList(Context context, String name, String contain) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        ArrayList<String> list = (ArrayList<String>) preferenceStore.getList(name,
                new ArrayList<String>());
        ArrayList<String> reList = new ArrayList<String>();
        for (String key : list) {
            // Matching is by substring, so "cam" blanks every key containing it; a null contain
            // throws NullPointerException from contains.
            if (key != null && key.contains(contain)) {
                preferenceStore.putString(key, "");
            } else {
                reList.add(key);
            }
        }
        preferenceStore.putList(name, reList);
    }

    public static void addToList(Context context, String name, String key, String value) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        // The value is written even when the key is already tracked. The key is appended only if
        // absent, so this method adds no duplicates to the list.
        preferenceStore.putString(key, value);
        ArrayList<String> list = (ArrayList<String>) preferenceStore.getList(name,
                new ArrayList<String>());
        if (!list.contains(key)) {
            list.add(key);
        }
        preferenceStore.putList(name, list);
    }

    public static void removeKey(Context context, String key) {
        // Unlike the list helpers, this deletes the entry outright, and it does not drop the key
        // from any tracking list.
        SharedPreferences.Editor edit = PreferenceStore.getInstance(context).getPrefs().edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * 将obj序列化后转为base64存储
     */
    public void putObject(String desObjName, Object obj) {
        ObjectOutputStream oos = null;
        SharedPreferences prefs = getPrefs();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // Bytes are encoded with Base64Codec, not android.util.Base64 as in putList, so
            // objects stored here should be read back with getObject.
            byte[] output = Base64Codec.encode(baos.toByteArray()).getBytes();
            String fixedObjectStr = new String(output);

            SharedPreferences.Editor editor = prefs.edit();// 获取编辑器
            editor.putString(desObjName, fixedObjectStr);
            editor.commit(); // 一定要保存下来
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }

    }

    // 读取某个对象
    public Object getObject(String objName, Object obj) {
        SharedPreferences prefs = getPrefs();
        String serializableVisitor = prefs.getString(objName, "");
        Object desObj = obj;
        // A missing or empty entry returns obj unchanged, and so does a stream or class error
        // during deserialization.
        if (!TextUtils.isEmpty(serializableVisitor)) {
            byte[] base64Bytes = Base64Codec.decode(serializableVisitor);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = null;
            try {

                ois = new ObjectInputStream(bais);
                desObj = ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return desObj;
    }

    public void putStringSet(String objName, List<String> sList) {
        if (sList != null) {
            // Duplicates collapse and list order is lost; a null list writes nothing.
            HashSet hs = new HashSet<String>(sList);// 获取到HashSet数据
            SharedPreferences prefs = getPrefs();
            SharedPreferences.Editor editor = prefs.edit();// 获取编辑器
            editor.putStringSet(objName, hs);
            editor.commit(); // 一定要保存下来
        }
    }

    public void putLong(String objName, long value) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();// 获取编辑器
        editor.putLong(objName, value);
        editor.commit(); // 一定要保存下来
    }

    public void putInt(String objName, int value) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();// 获取编辑器
        editor.putInt(objName, value);
        editor.commit(); // 一定要保存下来
    }

    /**
     * Reports presence regardless of the stored type, including values blanked to empty strings.
     */
    public boolean contains(String objName) {
        SharedPreferences prefs = getPrefs();
        return prefs.contains(objName);
    }

    public boolean getBoolean(String objName, boolean value) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(objName, value);
    }

    public void putBoolean(String objName, boolean value) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();// 获取编辑器
        editor.putBoolean(objName, value);
        editor.commit(); // 一定要保存下来
        editor.apply();
    }

    public float getFloat(String objName, float value) {
        SharedPreferences prefs = getPrefs();
        return prefs.getFloat(objName, value);
    }

    public void putFloat(String objName, float value) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();// 获取编辑器
        editor.putFloat(objName, value);
        editor.commit(); // 一定要保存下来
    }

    public long getLong(String objName) {
        SharedPreferences prefs = getPrefs();
        return prefs.getLong(objName, 0);
    }

    public void put(String objName, long value) {
        putLong(objName, value);
    }

    public List<String> getStringList(String objName) {
        List<String> list = new ArrayList<String>();
        if (contains(objName)) {
            Set<String> set = new HashSet<String>();
            SharedPreferences prefs = getPrefs();
            // Only reached when the key exists. If the key holds a non-set value, getStringSet
            // throws ClassCastException. Items come back in set iteration order.
            set = prefs.getStringSet(objName, new HashSet<String>());
            list.addAll(set);
        }
        return list;
    }

    public int getInt(String objName, int value) {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt(objName, value);
    }

    public int getIntOrZero(String objName) {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt(objName, 0);
    }

    public void putString(String objName, String value) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();// 获取编辑器
        editor.putString(objName, value);
        editor.commit(); // 一定要保存下来
    }

    public boolean getBooleanOrFalse(String objName) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(objName, false);
    }

    /**
     * Same as getBooleanOrFalse; getBooleanOrTrue gives the opposite default for missing keys.
     */
    public boolean getBoolean(String objName) {
        return getBooleanOrFalse(objName);
    }

    public boolean getBooleanOrTrue(String objName) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(objName, true);
    }
    public String getStringOrDefault(String objName, String value) {
        SharedPreferences prefs = getPrefs();
        return prefs.getString(objName, value);
    }
    public String getString(String objName) {
        SharedPreferences prefs = getPrefs();
        // A missing key reads as an empty string, the same value the list helpers write when they
        // blank an entry.
        return prefs.getString(objName, "");
    }

    public float getFloatOrZero(String objName) {
        SharedPreferences prefs = getPrefs();
        return prefs.getFloat(objName, 0);
    }

    public void putList(String name, List<?> list) {
        ObjectOutputStream oos = null;
        SharedPreferences prefs = getPrefs();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(list);
            // Base64.DEFAULT inserts line breaks, which the matching decode in getList accepts.
            byte[] output = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
            String list64 = new String(output);
            SharedPreferences.Editor editor = prefs.edit();// 获取编辑器
            editor.putString(name, list64);
            editor.commit(); // 一定要保存下来
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
    }

    public List<?> getList(String name, List<?> list) {
        List<?> result = list;
        SharedPreferences prefs = getPrefs();
        String serializableVisitor = prefs.getString(name, "");
        if (!TextUtils.isEmpty(serializableVisitor)) {
            // Only stream and class errors are caught below; text that is not valid Base64 makes
            // Base64.decode throw IllegalArgumentException to the caller.
            byte[] base64Bytes = Base64.decode(serializableVisitor, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = null;
            try {

                ois = new ObjectInputStream(bais);
                // The cast checks only for List, so element types are not verified when the list
                // is read.
                result = (List<?>) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
