/*
 * This Gson factory supplies a String adapter that reads a JSON null as "" and passes other
 * strings through. When writing, it keeps a null value as JSON null.
 */
package cn.beldarix.baseframe.base

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a JSON null where a String is expected as "". */
class NullStringToEmptyAdapterFactory : TypeAdapterFactory {

    /**
     * Returning null for any other raw type lets Gson use its usual adapter for that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? =
            if (type.rawType == String::class.java) StringAdapter() as TypeAdapter<T> else null

    private class StringAdapter : TypeAdapter<String>() {
        override fun read(reader: JsonReader): String {
            // nextNull must consume the null token; otherwise the reader would stay on it.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return ""
            }
            return reader.nextString()
        }

        override fun write(writer: JsonWriter, value: String?) {
            if (value == null) writer.nullValue() else writer.value(value)
        }
    }
}
