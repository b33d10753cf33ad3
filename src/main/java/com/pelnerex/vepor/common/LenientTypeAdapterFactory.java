/*
 * Wraps every adapter Gson would otherwise use, so that a value the wrapped adapter rejects with a
 * JsonSyntaxException reads as null instead of aborting the whole parse, while writing goes
 * through unchanged.
 */
package com.pelnerex.vepor.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 包装默认的adapter，解析失败的值会被跳过并返回null。
 */

public class LenientTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter passes over this factory and returns the next adapter Gson would
        // pick, so the wrapper never ends up wrapping itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public T read(JsonReader reader) throws IOException {
                try {
                    return delegate.read(reader);
                } catch (JsonSyntaxException e) {
                    // Moves the reader past the rejected value so parsing of the enclosing object
                    // or array can go on.
                    reader.skipValue();
                    return null;
                }
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }
        };
    }
}
