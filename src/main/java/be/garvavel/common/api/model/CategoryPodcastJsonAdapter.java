/*
 * Converts CategoryPodcast to and from a JSON object with the keys identifier, uri, name,
 * description and images. fromJson reads the object's keys in one pass and stores each recognised
 * value, rejecting a JSON null for every field except description. Once the object closes, it
 * checks that identifier, uri and name were present, builds the object, then attaches images if
 * any were read. toJson writes all five keys in a fixed order, and the constructor takes the value
 * adapters from the Moshi instance it is given.
 */
package be.garvavel.common.api.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class CategoryPodcastJsonAdapter extends JsonAdapter {
    public final JsonAdapter<String> nullableStringAdapter;
    public final JsonAdapter<List<Image>> imagesAdapter;
    public final JsonAdapter<Integer> identifierAdapter;
    public final JsonAdapter<String> stringAdapter;
    /**
     * The order here sets the indexes that selectName returns, which cases 0 to 4 in fromJson rely
     * on; reordering the names without renumbering the cases would put values into the wrong
     * fields.
     */
    public final JsonReader.Options options = JsonReader.Options.of("identifier", "uri", "name", "description", "images");

    @Override
    public Object fromJson(final JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each local stays null until its key is read, so null after the loop means the key was
        // absent; a key that repeats in the input keeps its last value.
        Integer identifier = null;
        String uri = null;
        String name = null;
        String description = null;
        List<Image> images = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // A name not listed in options, such as "extra", is skipped together with its
                // whole value, nested or not.
                case -1: {
                    reader.skipName();
                    reader.skipValue();
                    continue;
                }
                case 0: {
                    final Integer identifierValue = this.identifierAdapter.fromJson(reader);
                    if (identifierValue == null) {
                        final JsonDataException error = Util.unexpectedNull("identifier", "identifier", reader);
                        Intrinsics.checkNotNullExpressionValue(error, "Util.unexpectedNull(\"ide\u2026    \"identifier\", reader)");
                        throw error;
                    }
                    identifier = identifierValue;
                    continue;
                }
                case 1: {
                    final String uriValue = this.stringAdapter.fromJson(reader);
                    if (uriValue == null) {
                        final JsonDataException error = Util.unexpectedNull("uri", "uri", reader);
                        Intrinsics.checkNotNullExpressionValue(error, "Util.unexpectedNull(\"uri\", \"uri\", reader)");
                        throw error;
                    }
                    uri = uriValue;
                    continue;
                }
                case 2: {
                    final String nameValue = this.stringAdapter.fromJson(reader);
                    if (nameValue == null) {
                        final JsonDataException error = Util.unexpectedNull("name", "name", reader);
                        Intrinsics.checkNotNullExpressionValue(error, "Util.unexpectedNull(\"nam\u2026ame\",\n            reader)");
                        throw error;
                    }
                    name = nameValue;
                    continue;
                }
                case 3: {
                    // description is the only field that may be JSON null or absent, and it ends
                    // up null in both cases.
                    description = this.nullableStringAdapter.fromJson(reader);
                    continue;
                }
                case 4: {
                    final List<Image> imagesValue = this.imagesAdapter.fromJson(reader);
                    if (imagesValue == null) {
                        final JsonDataException error = Util.unexpectedNull("images", "images", reader);
                        Intrinsics.checkNotNullExpressionValue(error, "Util.unexpectedNull(\"ima\u2026        \"images\", reader)");
                        throw error;
                    }
                    images = imagesValue;
                    continue;
                }
            }
        }
        reader.endObject();
        // Missing keys are checked in the order identifier, uri, name, so input lacking both uri
        // and name reports only uri.
        if (identifier == null) {
            final JsonDataException error = Util.missingProperty("identifier", "identifier", reader);
            Intrinsics.checkNotNullExpressionValue(error, "Util.missingProperty(\"id\u2026r\", \"identifier\", reader)");
            throw error;
        }
        if (uri == null) {
            final JsonDataException error = Util.missingProperty("uri", "uri", reader);
            Intrinsics.checkNotNullExpressionValue(error, "Util.missingProperty(\"uri\", \"uri\", reader)");
            throw error;
        }
        if (name != null) {
            final int intValue = identifier;
            final CategoryPodcast categoryPodcast = new CategoryPodcast(intValue, uri, name, description);
            // Without an "images" key, the object keeps the empty list its constructor made.
            categoryPodcast.images = (images != null) ? images : categoryPodcast.images;
            return categoryPodcast;
        }
        final JsonDataException error = Util.missingProperty("name", "name", reader);
        Intrinsics.checkNotNullExpressionValue(error, "Util.missingProperty(\"name\", \"name\", reader)");
        throw error;
    }

    @Override
    public void toJson(final JsonWriter writer, final Object value) throws IOException {
        // The adapter uses the raw JsonAdapter type, so a value that is not a CategoryPodcast
        // fails this cast with ClassCastException, and a null value fails requireNonNull on the
        // next line.
        final CategoryPodcast categoryPodcast = (CategoryPodcast) value;
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(categoryPodcast, "value was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("identifier");
        this.identifierAdapter.toJson(writer, categoryPodcast.identifier);
        writer.name("uri");
        this.stringAdapter.toJson(writer, categoryPodcast.uri);
        writer.name("name");
        this.stringAdapter.toJson(writer, categoryPodcast.name);
        writer.name("description");
        // A null description goes through the nullable adapter and is written as a JSON null.
        this.nullableStringAdapter.toJson(writer, categoryPodcast.description);
        writer.name("images");
        // images is written even though equals ignores it, so output read back by fromJson carries
        // the list again.
        this.imagesAdapter.toJson(writer, categoryPodcast.images);
        writer.endObject();
    }

    public CategoryPodcastJsonAdapter(final Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // identifier uses the primitive int adapter, the string adapter fetched for uri also
        // serves name, and description gets its own adapter.
        this.identifierAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "identifier");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "uri");
        this.nullableStringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "description");
        this.imagesAdapter = moshi.adapter(Types.newParameterizedType(List.class, Image.class), EmptySet.INSTANCE, "images");
    }

    @Override
    public String toString() {
        // Builds the text "GeneratedJsonAdapter(CategoryPodcast)".
        final StringBuilder sb = new StringBuilder(39);
        sb.append("GeneratedJsonAdapter");
        sb.append('(');
        sb.append("CategoryPodcast");
        sb.append(')');
        final String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).\u2026builderAction).toString()");
        return string;
    }
}
