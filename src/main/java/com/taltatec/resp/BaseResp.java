/*
 * Holds one server reply and offers helpers that read its data JSON. org.json is used for single
 * fields and arrays, and Gson for turning JSON into model objects. Every helper catches its own
 * exceptions and returns a default instead of throwing: null, "", 0, false or an empty list. Most
 * helpers have two forms, one reading data and one reading a JSON string passed in.
 */
package com.taltatec.resp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server reply: status, data as raw JSON text, and originalResp as the full response text, which
 * the observers pass to TaltaTecContextUtil.
 */
public class BaseResp implements Serializable {

    public Status status;
    public String data;
    public String originalResp;

    @Override
    public String toString() {
        // Reads status directly, so it needs status to be set; the observers always set one before
        // handing the object out.
        return "BaseRep{" +
                ", statuscode='" + status.getStatuscode() + '\'' +
                ", message='" + status.getMessage() + '\'' +
                ", data=" + data +
                '}';
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The raw Class is cast unchecked to T at the caller; a parse failure returns null.
     */
    public <T> T data2Model(Class cls) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(data, (Type) cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 取 entities 数组的第一个元素并直接转为Model
     *
     * @param classEntity
     * @param <T>
     * @return
     */
    public <T> T getFirstEntity(Class<T> classEntity) {
        // Expects data shaped like {"entities":[{...}]}. A missing key, an empty array or a first
        // element that is not an object all lead to null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("entities");
            String subStr = jsonArray.getJSONObject(0).toString();
            return dataToDomain(classEntity, subStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getFirstEntity, but returns the org.json object without Gson conversion.
     */
    public JSONObject getFirstEntityJSON() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("entities");
            return jsonArray.getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Argument order is key then json, the reverse of getJsonString and getJsonInt.
     */
    public JSONArray getJsonArray(String key,String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray(key);
           return  jsonArray;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns "" when json cannot be parsed; optString also gives "" for a missing key and turns
     * numbers or booleans into text.
     */
    public String getJsonString(String json,String key) {
        String value = "";
        try {
            JSONObject object = new JSONObject(json);
            value = object.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public String getJsonString(String key) {
        return getJsonString(data, key);
    }

    /**
     * Returns 0 when the key is missing or not numeric; optInt also accepts numeric strings such
     * as "5".
     */
    public int getJsonInt(String json,String key) {
        int value = 0;
        try {
            JSONObject object = new JSONObject(json);
            value = object.optInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public int getJsonInt(String key) {
        return getJsonInt(data, key);
    }

    /**
     * Returns false by default; optBoolean also accepts the strings "true" and "false".
     */
    public boolean getJsonBool(String json,String key) {
        boolean booley = false;
        try {
            JSONObject object = new JSONObject(json);
            booley = object.optBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return booley;
    }

    public boolean getJsonBool(String key) {
        return getJsonBool(data, key);
    }

    /**
     * Tries an object first and falls back to an array. Example: {"a":[1]} gives "[1]". For
     * {"a":5}, both lookups throw, the outer catch handles it, and the result is "".
     */
    public String getSubJsonStr(String key, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(key)) {
                try {
                    JSONObject object = jsonObject.getJSONObject(key);
                    if (object != null) {
                        return object.toString();
                    }
                } catch (Exception e) {
                    JSONArray object1 = jsonObject.getJSONArray(key);
                    if (object1 != null) {
                        return object1.toString();
                    }
                }

            }
        } catch (Exception e) {

            e.printStackTrace();

        }
        return "";
    }

    public String getSubJsonStr(String key) {
        return getSubJsonStr(key, data);
    }

    public <T> T dataToDomain(Class<T> cls) {
        return dataToDomain(cls, data);
    }

    /**
     * Returns null when json does not match cls or cannot be parsed.
     */
    public <T> T dataToDomain(Class<T> cls, String json) {
        try {
            Gson gson = new Gson();

            return gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> ArrayList<T> dataToArrayList(Class<T> cls) {
        return dataToArrayList(cls, data);
    }

    /**
     * Parses jsonStr as an array of objects and converts each one with Gson. A non-array input, or
     * elements that are not objects, throw and give an empty list. A null string makes Gson return
     * null, the loop then throws, and the result is also an empty list.
     */
    public <T> ArrayList<T> dataToArrayList(Class<T> cls, String jsonStr) {

        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> jsonObjects = gson.fromJson(jsonStr, listType);
            ArrayList<T> listOfT = new ArrayList();
            for (JsonObject jsonObject : jsonObjects) {

                listOfT.add(new Gson().fromJson(jsonObject, cls));
            }

            return listOfT;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<T>();
    }


    /**
     * Takes the array under key in data and converts it the same way as dataToArrayList; a missing
     * key gives an empty list.
     */
    public <T> ArrayList<T> keyToArrayList(Class<T> cls, String key) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArr = jsonObject.getJSONArray(key);
            String jsonStr = jsonArr.toString();
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> jsonObjects = gson.fromJson(jsonStr, listType);
            ArrayList<T> listOfT = new ArrayList();
            for (JsonObject jsonObject1 : jsonObjects) {

                listOfT.add(new Gson().fromJson(jsonObject1, cls));
            }
            return listOfT;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }


}
