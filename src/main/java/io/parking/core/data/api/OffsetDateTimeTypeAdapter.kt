/*
 * Lets Gson write OffsetDateTime values as ISO-8601 strings that carry an offset, and read them
 * back. Deserialization parses with ISO_OFFSET_DATE_TIME, so a timestamp without an offset part
 * fails. That parse failure is rethrown as JsonParseException, so Gson reports it as bad JSON.
 */
package io.parking.core.data.api

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

/**
 * Adapter required for deserializing ISO 8601 time formats that include 'OffsetDateTime'
 */
class OffsetDateTimeTypeAdapter : JsonDeserializer<OffsetDateTime>, JsonSerializer<OffsetDateTime> {

    override fun serialize(src: OffsetDateTime, typeOfSrc: Type, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(src))
    }

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OffsetDateTime {
        try {
            // Only the exact OffsetDateTime type is handled. Any other requested type throws
            // IllegalArgumentException, which the catch below does not wrap.
            when (typeOfT) {
                // A non-primitive JSON value makes asJsonPrimitive throw IllegalStateException,
                // which also escapes unwrapped.
                OffsetDateTime::class.java -> return OffsetDateTime.parse(json.asJsonPrimitive?.asString, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                else -> throw IllegalArgumentException("Unexpected Date Format: $typeOfT")
            }
        } catch (e: DateTimeParseException) {
            throw JsonParseException(e)
        }
    }
}
