/*
 * Converts Image to and from a JSON object with the keys id, formatKeyword, path, height and
 * width. fromJson reads the object's keys in one pass and keeps each recognised value, rejecting a
 * JSON null for every field except formatKeyword. Once the object closes, it checks id, path,
 * height and width in turn before calling the constructor. toJson writes all five keys in a fixed
 * order, and the constructor takes the value adapters from the Moshi instance it is given.
 */
package be.garvavel.common.api.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Objects;

public final class ImageJsonAdapter extends JsonAdapter {
    /**
     * Cases 0 to 4 in fromJson follow this order, so the names and the case numbers must change
     * together.
     */
    public final JsonReader.Options options = JsonReader.Options.of("id", "formatKeyword", "path", "height", "width");
    public final JsonAdapter<String> pathAdapter;
    public final JsonAdapter<String> formatKeywordAdapter;
    /**
     * One int adapter reads and writes id, height and width alike.
     */
    public final JsonAdapter<Integer> intAdapter;

    @Override
    public Object fromJson(final JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each local stays null until its key is read, so null after the loop means the key was
        // absent; a repeated key keeps its last value.
        Integer id = null;
        Integer height = null;
        Integer width = null;
        String path = null;
        String formatKeyword = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // A name not listed in options is skipped together with its whole value.
                case -1: {
                    reader.skipName();
                    reader.skipValue();
                    continue;
                }
                case 0: {
                    final Integer idValue = this.intAdapter.fromJson(reader);
                    if (idValue == null) {
                        final JsonDataException error = Util.unexpectedNull("id", "id", reader);
                        Intrinsics.checkNotNullExpressionValue(error, "Util.unexpectedNull(\"id\", \"id\", reader)");
                        throw error;
                    }
                    id = idValue;
                    continue;
                }
                case 1: {
                    // formatKeyword is the only field that may be JSON null or absent, and it is
                    // left null in both cases.
                    formatKeyword = this.formatKeywordAdapter.fromJson(reader);
                    continue;
                }
                case 2: {
                    final String pathValue = this.pathAdapter.fromJson(reader);
                    if (pathValue == null) {
                        final JsonDataException error = Util.unexpectedNull("path", "path", reader);
                        Intrinsics.checkNotNullExpressionValue(error, "Util.unexpectedNull(\"pat\u2026ath\",\n            reader)");
                        throw error;
                    }
                    path = pathValue;
                    continue;
                }
                case 3: {
                    final Integer heightValue = this.intAdapter.fromJson(reader);
                    if (heightValue == null) {
                        final JsonDataException error = Util.unexpectedNull("height", "height", reader);
                        Intrinsics.checkNotNullExpressionValue(error, "Util.unexpectedNull(\"hei\u2026ght\",\n            reader)");
                        throw error;
                    }
                    height = heightValue;
                    continue;
                }
                case 4: {
                    final Integer widthValue = this.intAdapter.fromJson(reader);
                    if (widthValue == null) {
                        final JsonDataException error = Util.unexpectedNull("width", "width", reader);
                        Intrinsics.checkNotNullExpressionValue(error, "Util.unexpectedNull(\"wid\u2026dth\",\n            reader)");
                        throw error;
                    }
                    width = widthValue;
                    continue;
                }
            }
        }
        reader.endObject();
        // Missing keys are checked in the order id, path, height, width. For example,
        // {"id":3,"path":"a.jpg","height":100} passes the first three checks, and because width is
        // null the code falls through to the missing "width" error at the end.
        if (id == null) {
            final JsonDataException error = Util.missingProperty("id", "id", reader);
            Intrinsics.checkNotNullExpressionValue(error, "Util.missingProperty(\"id\", \"id\", reader)");
            throw error;
        }
        if (path == null) {
            final JsonDataException error = Util.missingProperty("path", "path", reader);
            Intrinsics.checkNotNullExpressionValue(error, "Util.missingProperty(\"path\", \"path\", reader)");
            throw error;
        }
        if (height == null) {
            final JsonDataException error = Util.missingProperty("height", "height", reader);
            Intrinsics.checkNotNullExpressionValue(error, "Util.missingProperty(\"height\", \"height\", reader)");
            throw error;
        }
        // Unboxing happens only after the null check above, so it cannot throw here.
        final int intValue = height;
        if (width != null) {
            return new Image(id, formatKeyword, path, intValue, width);
        }
        final JsonDataException error = Util.missingProperty("width", "width", reader);
        Intrinsics.checkNotNullExpressionValue(error, "Util.missingProperty(\"width\", \"width\", reader)");
        throw error;
    }

    @Override
    public void toJson(final JsonWriter writer, final Object value) throws IOException {
        // The adapter uses the raw type, so a non-Image value fails this cast, and a null value
        // fails requireNonNull on the next line.
        final Image image = (Image) value;
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(image, "value was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("id");
        this.intAdapter.toJson(writer, image.id);
        writer.name("formatKeyword");
        // A null formatKeyword goes through the nullable adapter and is written as a JSON null.
        this.formatKeywordAdapter.toJson(writer, image.formatKeyword);
        writer.name("path");
        this.pathAdapter.toJson(writer, image.path);
        writer.name("height");
        this.intAdapter.toJson(writer, image.height);
        writer.name("width");
        this.intAdapter.toJson(writer, image.width);
        writer.endObject();
    }

    public ImageJsonAdapter(final Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The int adapter is fetched under the name "id" but serves all three numeric fields; the
        // two string adapters are fetched separately.
        this.intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "id");
        this.formatKeywordAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "formatKeyword");
        this.pathAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "path");
    }

    @Override
    public String toString() {
        // Builds the text "GeneratedJsonAdapter(Image)".
        final StringBuilder sb = new StringBuilder(34);
        sb.append("GeneratedJsonAdapter");
        sb.append('(');
        sb.append("Image");
        sb.append(')');
        final String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).\u2026builderAction).toString()");
        return string;
    }
}
