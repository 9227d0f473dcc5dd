/*
 * Gson adapter that keeps a JSON field as raw JSON text. read parses whatever value comes next and
 * returns its serialized form, and write emits the string back as raw JSON without quoting it.
 */
package com.alsania.im.bean;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public final class DataParser extends TypeAdapter<String> {
    @Override
    public void write(@Nullable JsonWriter jsonWriter, @Nullable String value) throws IOException {
        if (jsonWriter != null) {
            jsonWriter.jsonValue(value);
        }
    }

    @Override
    public String read(JsonReader jsonReader) {
        // Example: an object {"a":1} yields the text {"a":1}, a JSON string value keeps its
        // surrounding quotes, and a JSON null yields the text null.
        String jsonElement = new JsonParser().parse(jsonReader).toString();
        Intrinsics.checkNotNullExpressionValue(jsonElement, "JsonParser().parse(s).toString()");
        return jsonElement;
    }
}
