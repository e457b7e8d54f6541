package be.garvavel.common.api.model;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads and writes dates as text in dateFormat's pattern. One formatter instance is shared by
 * every call on this adapter.
 * Calls take turns on it, as SimpleDateFormat is not thread-safe.
 */
public final class CustomDateAdapter extends JsonAdapter<Date> {

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm:ss a");


    @Override
    @FromJson
    public Date fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // A JSON null reads as null. Text in another format, or a value that isn't text, throws
        // an exception.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        try {
            synchronized (this.dateFormat) {
                return this.dateFormat.parse(reader.nextString());
            }
        } catch (ParseException e) {
            throw new JsonDataException(e.getMessage() + " at path " + reader.getPath());
        }
    }

    @Override
    @ToJson
    public void toJson(JsonWriter writer, Date date) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null date writes a JSON null, which the writer drops with its name unless it
        // serializes nulls.
        if (date != null) {
            synchronized (this.dateFormat) {
                writer.value(this.dateFormat.format(date));
            }
        } else {
            writer.nullValue();
        }
    }
}
