/*
 * Turns enum types into Gson adapters: create picks the class that declares the constants, and
 * EnumAdapter keeps that class's constants in one array for every read and write. Writing emits
 * name(). Reading matches a JSON string exactly against the names, or uses a JSON number as an
 * index into the array. Anything that matches nothing resolves to null, and the reader is left
 * past that value so the rest of the document still parses.
 */
package com.google.gson.custom;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Enum handling for GsonUtil. An enum is written as its name(); it is read back from its name or
 * from a number taken as its ordinal. A value that names no constant reads as null rather than
 * failing the whole parse. Every other type is left to Gson's own adapters.
 */
public class MyEnumAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // Returning null tells Gson to try its other factories; the bare Enum class is refused
        // because it declares no constants of its own.
        if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
            return null;
        }
        if (!rawType.isEnum()) {
            // A constant with a body is a subclass of its enum.
            rawType = rawType.getSuperclass();
        }
        // Raw EnumAdapter because rawType is only known as Class<? super T>; the unchecked cast is
        // what the annotation above suppresses.
        return (TypeAdapter<T>) new EnumAdapter(rawType);
    }

    private static class EnumAdapter<E extends Enum<E>> extends TypeAdapter<E> {
        /**
         * Constants in declaration order, so index i holds the constant whose ordinal is i.
         */
        private final E[] mConstants;

        EnumAdapter(Class<E> enumType) {
            mConstants = enumType.getEnumConstants();
        }

        @Override
        public void write(JsonWriter out, E value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.name());
            }
        }

        @Override
        public E read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.NUMBER) {
                // Read as text so that a value like 1.5, or one beyond int range, fails parseInt
                // and yields null instead of being truncated; with constants A, B, C: "1" gives B,
                // while "3" and "-1" give null.
                String number = in.nextString();
                try {
                    int ordinal = Integer.parseInt(number);
                    return ordinal >= 0 && ordinal < mConstants.length ? mConstants[ordinal] : null;
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // Booleans, objects and arrays are skipped whole so the reader stays lined up with the
            // next value.
            if (token != JsonToken.STRING) {
                in.skipValue();
                return null;
            }
            String name = in.nextString();
            // Exact, case-sensitive comparison, e.g. "red" does not match RED; the scan is linear
            // over the constants.
            for (E constant : mConstants) {
                if (constant.name().equals(name)) {
                    return constant;
                }
            }
            return null;
        }
    }
}
