/*
 * Persists app values in the application's default SharedPreferences, using a different encoding
 * for each kind of value. Scalars are stored under their boxed type, lists as JSON arrays built
 * with Gson, objects as Base64 text of Java serialization, and String-keyed maps as a one-element
 * org.json array. Each save method has a matching reader that expects its encoding, so a key must
 * be read the same way it was written. Readers give back a default, an empty collection or null
 * when the key is missing. Scalar, object and map writes use commit, and list writes use apply.
 */
package com.welderia.imo.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.welderia.imo.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceStore {
  private static SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.Companion.getInstance());

  public static void saveValue(String key, Object value) {
    SharedPreferences.Editor editor = prefs.edit();
    // The setter is chosen by the runtime class name, so values of any other type are silently not
    // stored, and a null value throws NullPointerException here.
    String type = value.getClass().getSimpleName();
    if ("Integer".equals(type)) {
      editor.putInt(key, (Integer) value).commit();
    } else if ("Boolean".equals(type)) {
      editor.putBoolean(key, (Boolean) value).commit();
    } else if ("String".equals(type)) {
      editor.putString(key, (String) value).commit();
    } else if ("Float".equals(type)) {
      editor.putFloat(key, (Float) value).commit();
    } else if ("Long".equals(type)) {
      editor.putLong(key, (Long) value).commit();
    }
  }

  public static Object getValue(String key, Object dftValue) {
    // The default's runtime type picks the getter, so callers cast the boxed result back to that
    // type. If the stored value has a different type, SharedPreferences throws ClassCastException.
    String type = dftValue.getClass().getSimpleName();
    if ("Integer".equals(type)) {
      return prefs.getInt(key, (Integer) dftValue);
    } else if ("Boolean".equals(type)) {
      return prefs.getBoolean(key, (Boolean) dftValue);
    } else if ("String".equals(type)) {
      return prefs.getString(key, (String) dftValue);
    } else if ("Float".equals(type)) {
      return prefs.getFloat(key, (Float) dftValue);
    } else if ("Long".equals(type)) {
      return prefs.getLong(key, (Long) dftValue);
    } else {
      return null;
    }
  }

  public static void clearLoginInfo() {
    // One editor collects the removals; each commit writes synchronously, so the last one leaves
    // all six keys gone.
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove("TOKEN").commit();
    editor.remove("TEL").commit();
    editor.remove("EMAIL").commit();
    editor.remove("PASSWORD").commit();
    editor.remove("OPEN_ZERO_STATUS").commit();
    editor.remove("IS_SHOW_OWN").commit();
  }

  /**
   * 删除指定的key
   */
  public static void remove(String key) {
    prefs.edit().remove(key).commit();
  }

  /**
   * 存入list集合
   */
  public static <T> boolean saveList(String key, List<T> list) {
    // The element type comes from the first element, and this line runs outside the try. An empty
    // list therefore throws IndexOutOfBoundsException to the caller, and nothing is written.
    String type = list.get(0).getClass().getSimpleName();
    boolean result;
    SharedPreferences.Editor editor = prefs.edit();
    JsonArray jsonArray = new JsonArray();
    try {
      switch (type) {
        case "String":
          for (int i = 0; i < list.size(); i++)
            jsonArray.add((String) list.get(i));
          break;
        case "Integer":
          for (int i = 0; i < list.size(); i++)
            jsonArray.add((Integer) list.get(i));
          break;
        case "Float":
          for (int i = 0; i < list.size(); i++)
            jsonArray.add((Float) list.get(i));
          break;
        case "Boolean":
          for (int i = 0; i < list.size(); i++)
            jsonArray.add((Boolean) list.get(i));
          break;
        case "Long":
          for (int i = 0; i < list.size(); i++)
            jsonArray.add((Long) list.get(i));
          break;
        default:
          // Other element types are turned into JSON trees by Gson, so getList with the element
          // class can rebuild them.
          Gson gson = new Gson();
          for (int i = 0; i < list.size(); i++)
            jsonArray.add(gson.toJsonTree(list.get(i)));
          break;
      }
      editor.putString(key, jsonArray.toString());
      result = true;
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }
    // apply writes in the background. When an exception skipped putString, the editor holds no
    // change and the stored value stays as it was.
    editor.apply();
    return result;
  }

  public static <T> boolean saveTypedList(String key, List<T> list, Class tClass) {
    // The type comes from the class argument rather than from an element, so an empty list works
    // and stores "[]". An element that does not match tClass throws ClassCastException inside the
    // try, and the method returns false.
    String type = tClass.getSimpleName();
    boolean result;
    SharedPreferences.Editor editor = prefs.edit();
    JsonArray jsonArray = new JsonArray();
    try {
      switch (type) {
        case "String":
          for (int i = 0; i < list.size(); i++)
            jsonArray.add((String) list.get(i));
          break;
        case "Integer":
          for (int i = 0; i < list.size(); i++)
            jsonArray.add((Integer) list.get(i));
          break;
        case "Float":
          for (int i = 0; i < list.size(); i++)
            jsonArray.add((Float) list.get(i));
          break;
        case "Boolean":
          for (int i = 0; i < list.size(); i++)
            jsonArray.add((Boolean) list.get(i));
          break;
        case "Long":
          for (int i = 0; i < list.size(); i++)
            jsonArray.add((Long) list.get(i));
          break;
        default:
          Gson gson = new Gson();
          for (int i = 0; i < list.size(); i++)
            jsonArray.add(gson.toJsonTree(list.get(i)));
          break;
      }
      editor.putString(key, jsonArray.toString());
      result = true;
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }
    editor.apply();
    return result;
  }

  /**
   * 获取list
   */
  public static <T> List<T> getList(String key, Class<T> tClass) {
    List<T> list = new ArrayList<>();
    String qrkeys = prefs.getString(key, "");
    // A missing or empty value gives an empty list; stored text that is not a JSON array throws
    // out of this method.
    if (qrkeys.equals("") || qrkeys.length() <= 0) return list;
    Gson gson = new Gson();
    JsonParser parser = new JsonParser();
    JsonArray jsonArray = parser.parse(qrkeys).getAsJsonArray();
    for (JsonElement element : jsonArray) {
      // Each element is decoded separately with Gson. For example, "[1,2]" read with Integer.class
      // gives [1, 2].
      list.add(gson.fromJson(element, tClass));
    }
    return list;
  }

  /**
   * 对象序列化
   */
  public static void saveObject(String key, Object object) {
    // Uses Java serialization, so the object graph must be Serializable. Otherwise
    // NotSerializableException, an IOException, is caught and nothing is stored.
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    ObjectOutputStream objectOutputStream = null;
    try {
      objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
      objectOutputStream.writeObject(object);
      // Base64 with DEFAULT flags may add line breaks; getObject decodes with the same flags.
      String object64 = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(key, object64);
      editor.commit();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        byteArrayOutputStream.close();
        if (objectOutputStream != null) {
          objectOutputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 反序列化对象
   */
  @SuppressWarnings("unchecked")
  public static <T> T getObject(String key, Class<T> tClass) {
    // Returns null when the key is missing or when decoding fails for any of the caught reasons.
    if (prefs.contains(key)) {
      String object64 = prefs.getString(key, null);
      byte[] buffer = Base64.decode(object64, Base64.DEFAULT);
      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
      ObjectInputStream objectInputStream = null;
      try {
        objectInputStream = new ObjectInputStream(byteArrayInputStream);
        // The cast is unchecked and tClass is never consulted, so a stored object of another type
        // fails only later, at the caller's use of it. The finally block still closes both streams
        // after this return.
        T t = (T) objectInputStream.readObject();
        return t;
      } catch (StreamCorruptedException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      } finally {
        try {
          byteArrayInputStream.close();
          if (objectInputStream != null) {
            objectInputStream.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * 保存Map
   */
  public static <V> void saveMap(String key, ArrayMap<String, V> map) {
    JSONArray array = new JSONArray();
    Set<ArrayMap.Entry<String, V>> entrys = map.entrySet();
    Iterator<ArrayMap.Entry<String, V>> iterator = entrys.iterator();
    // Every entry goes into one JSONObject that is wrapped in a one-element array; for example,
    // {a=1, b=2} is stored as [{"a":1,"b":2}].
    JSONObject object = new JSONObject();
    while (iterator.hasNext()) {
      ArrayMap.Entry<String, V> item = iterator.next();
      try {
        // An entry that JSONObject.put rejects, such as one with a null key, is dropped without
        // notice.
        object.put(item.getKey(), item.getValue());
      } catch (JSONException ignored) {
      }
    }
    array.put(object);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, array.toString());
    editor.commit();
  }

  /**
   * 获取Map
   */
  public static <V> ArrayMap<String, V> getMap(String key, Class<V> mclass) {
    try {
      ArrayMap<String, V> map = new ArrayMap<>();
      String keys = prefs.getString(key, "");
      // A missing key gives an empty map rather than null.
      if (TextUtils.isEmpty(keys)) return map;
      try {
        JSONArray array = new JSONArray(keys);
        for (int i = 0; i < array.length(); i++) {
          JSONObject item = array.getJSONObject(i);
          JSONArray names = item.names();
          if (names != null) {
            for (int j = 0; j < names.length(); j++) {
              String name = names.getString(j);
              Object value;
              // Only Integer and String values are read. For any other class, the map is returned
              // at the first name, before anything has been added.
              if (mclass == Integer.class) {
                value = item.getInt(name);
              } else if (mclass == String.class) {
                value = item.getString(name);
              } else {
                return map;
              }
              map.put(name, (V) value);
            }
          }
        }
      } catch (JSONException e) {
        // A JSON error while parsing keeps the entries already read and returns them.
        e.printStackTrace();
      }
      return map;
    } catch (Exception e) {
      // Other failures, such as an unchecked cast problem, return null instead of a map.
      return null;
    }
  }
}
