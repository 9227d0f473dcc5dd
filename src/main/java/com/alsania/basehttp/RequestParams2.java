/*
 * Holds the inputs of one request: a raw-typed name/value map, a list of file entries and an
 * optional JSON string that HttpRequestTask merges with the map. Every put method writes into the
 * same map, so a later put replaces an earlier value with the same name whatever its type. The
 * getters return the live collections held in the fields.
 */
package com.alsania.basehttp;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 请求参数对象，根据请求的内容需要构建。
 */

public class RequestParams2 {
    /**
     * Entries with a null name or value are skipped when requests are built.
     */
    public HashMap params = null;
    public LinkedList files = null;
    /**
     * Parsed as a JSON object by buildJson; map entries are added on top of it.
     */
    public String json = null; //用来存储JSON类型的参数

    public RequestParams2() {
        this.params = new HashMap();
        this.files = new LinkedList();
    }

    /**
     * 存储需要上传的文件
     *
     * @param key  参数名，表单字段名
     * @param type 文件类型
     * @param path 文件路径
     * @param name 文件名
     */
    public void addFile(String key, String type, String path, String name) {
        // The entry is appended to the list, so files are sent in the order they were added.
        FileEntry entry = new FileEntry();
        entry.key = key;
        entry.type = type;
        entry.path = path;
        entry.name = name;
        files.add(entry);
    }

    /**
     * 存储int类型参数
     */
    public void putInt(String key, int value) {
        params.put(key, value);
    }

    /**
     * 存储long类型参数
     */
    public void putLong(String key, long value) {
        params.put(key, value);
    }

    /**
     * 存储Object类型参数
     */
    public void putObject(String key, Object value) {
        params.put(key, value);
    }

    /**
     * 存储String类型参数
     */
    public void putString(String key, String value) {
        params.put(key, value);
    }

    /**
     * 获取文件类型参数列表
     */
    public List getFiles() {
        return files;
    }

    /**
     * 获取其他普通类型的参数列表
     */
    public HashMap getParams() {
        return params;
    }

    /**
     * 获取JSON参数对象
     */
    public String getJson() {
        return json;
    }

    /**
     * 设置JSON类型格式的参数，post接口最终会把params中的参数也加入到JSON格式的Body中。
     */
    public void setJson(String json) {
        this.json = json;
    }

    /**
     * 文件参数对象
     */
    public static class FileEntry {
        public String key;
        public String type;
        public String path;
        public String name;
    }

}
