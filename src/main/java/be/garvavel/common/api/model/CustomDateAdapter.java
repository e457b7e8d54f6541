package be.garvavel.common.api.model;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads and writes dates as text in dateFormat's pattern. One formatter instance is shared by
 * every call on this adapter.
 */
public final class CustomDateAdapter extends JsonAdapter<Date> {

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm:ss a");


    @Override
    @FromJson
    public Date fromJson(JsonReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // Any parse failure, including a JSON value that isn't a string, yields null rather than
        // an exception.
        try {
            return this.dateFormat.parse(reader.nextString());
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    @ToJson
    public void toJson(JsonWriter writer, Date date) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null date writes no value at all.
        if (date != null) {
            writer.value(this.dateFormat.format(date));
        }
    }
}
