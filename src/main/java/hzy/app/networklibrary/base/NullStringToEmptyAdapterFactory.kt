/*
 * A Gson factory that gives String values an adapter of its own and returns null for every other
 * type, so Gson handles those types as usual.
 */
package hzy.app.networklibrary.base

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 解析时，null 字符串转为空字符串
 */
class NullStringToEmptyAdapterFactory : TypeAdapterFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? =
            if (type.rawType == String::class.java) StringAdapter as TypeAdapter<T> else null

    private object StringAdapter : TypeAdapter<String>() {
        /**
         * When reading, JSON null becomes an empty string and a boolean becomes "true" or "false";
         * anything else goes through nextString, which also accepts numbers, so 12 reads as "12".
         * When writing, null stays null.
         */
        override fun read(reader: JsonReader): String = when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                ""
            }
            JsonToken.BOOLEAN -> reader.nextBoolean().toString()
            else -> reader.nextString()
        }

        override fun write(writer: JsonWriter, value: String?) {
            if (value == null) writer.nullValue() else writer.value(value)
        }
    }
}
