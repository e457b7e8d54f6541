/*
 * Converts between JSON objects and Podcast instances with Moshi. The constructor fixes the key
 * table, whose positions are the case numbers in fromJson, and fetches one delegate adapter per
 * value type from the Moshi instance. fromJson reads keys in any order and skips unknown ones. It
 * rejects an explicit null for every key except description, then checks the required keys before
 * building the Podcast, and replaces its images only when a list was read. toJson writes all seven
 * keys in a fixed order through the same delegates.
 */
package be.garvavel.common.api.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptySet;

/**
 * Generated Moshi adapter for {@link Podcast}.
 */
public final class PodcastJsonAdapter extends JsonAdapter<Podcast> {
  /**
   * Key table for selectName: each key's position in this list is the case number fromJson handles
   * it under, so adding or reordering keys needs the switch changed to match.
   */
  public final JsonReader.Options options;

  /**
   * Built for the primitive int type and shared by identifier and categoryId, both for reading and
   * for writing.
   */
  public final JsonAdapter<Integer> intAdapter;
  /**
   * Shared by uri and name.
   */
  public final JsonAdapter<String> stringAdapter;
  public final JsonAdapter<Date> dateAdapter;
  /**
   * A second String adapter, kept apart from stringAdapter, used only for description, the one key
   * fromJson reads without a null check.
   */
  public final JsonAdapter<String> descriptionAdapter;
  /**
   * Adapter for the parameterized List<Image> type built in the constructor with
   * Types.newParameterizedType, so each list element is handled by the adapter Moshi supplies for
   * Image.
   */
  public final JsonAdapter<List<Image>> imagesAdapter;

  public PodcastJsonAdapter(Moshi moshi) {
    JsonReader.Options options = JsonReader.Options.of(
      "identifier",
      "uri",
      "name",
      "date",
      "description",
      "categoryId",
      "images"
    );
    this.options = options;
    Class<Integer> valueType0 = int.class;
    EmptySet emptySet0 = EmptySet.INSTANCE;
    JsonAdapter adapter0 = moshi.adapter(valueType0, emptySet0, "identifier");
    this.intAdapter = adapter0;
    Class<String> valueType1 = String.class;
    EmptySet emptySet1 = EmptySet.INSTANCE;
    JsonAdapter adapter1 = moshi.adapter(valueType1, emptySet1, "uri");
    this.stringAdapter = adapter1;
    Class<Date> valueType2 = Date.class;
    EmptySet emptySet2 = EmptySet.INSTANCE;
    JsonAdapter adapter2 = moshi.adapter(valueType2, emptySet2, "date");
    this.dateAdapter = adapter2;
    Class<String> valueType3 = String.class;
    EmptySet emptySet3 = EmptySet.INSTANCE;
    JsonAdapter adapter3 = moshi.adapter(valueType3, emptySet3, "description");
    this.descriptionAdapter = adapter3;
    // List<Image>
    Type type0 = Types.newParameterizedType(List.class, Image.class);
    EmptySet emptySet4 = EmptySet.INSTANCE;
    JsonAdapter adapter4 = moshi.adapter(type0, emptySet4, "images");
    this.imagesAdapter = adapter4;
  }

  /**
   * The capacity only presizes the buffer; the result is always GeneratedJsonAdapter(Podcast).
   */
  public String toString() {
    StringBuilder sb = new StringBuilder(40);
    sb.append("GeneratedJsonAdapter").append('(').append("Podcast").append(')');
    String str = sb.toString();
    return str;
  }

  /**
   * Expects the reader at the start of an object, reads that one object and leaves the reader
   * after its closing brace. Each holder starts null, so after the loop null means the key never
   * appeared, because a present null has already thrown; description is the exception.
   */
  @Override
  public Podcast fromJson(JsonReader reader) throws IOException {
    reader.beginObject();

    Integer identifierInt0 = null;
    String uriString0 = null;
    String nameString0 = null;
    Date dateDate0 = null;
    String descriptionString0 = null;
    Integer idInt0 = null;
    List<Image> imagesListImageNullable0 = null;

    while (reader.hasNext()) {
      switch (reader.selectName(this.options)) {
        // -1 means the name matched no key; selectName leaves such a name unread, so the name is
        // skipped before its value, and unknown keys of any shape are ignored.
        case -1:
          reader.skipName();
          reader.skipValue();
        	continue;
        case 0:
          // A later duplicate of any key overwrites the earlier value, here and in every case
          // below.
          Integer identifierValue = this.intAdapter.fromJson(reader);
          // A present but null value fails at once with unexpectedNull, while an absent key fails
          // only after the object is closed, with missingProperty.
          if (identifierValue == null) {
            JsonDataException exception0 = Util.unexpectedNull(
              "identifier",
              "identifier",
              reader
            );
            throw exception0;
          }
          identifierInt0 = Integer.valueOf(identifierValue);
          continue;
        case 1:
          uriString0 = this.stringAdapter.fromJson(reader);
          if (uriString0 == null) {
            JsonDataException exception1 = Util.unexpectedNull(
              "uri",
              "uri",
              reader
            );
            throw exception1;
          }
          continue;
        case 2:
          nameString0 = this.stringAdapter.fromJson(reader);
          if (nameString0 == null) {
            JsonDataException exception2 = Util.unexpectedNull(
              "name",
              "name",
              reader
            );
            throw exception2;
          }
          continue;
        case 3:
          dateDate0 = this.dateAdapter.fromJson(reader);
          if (dateDate0 == null) {
            JsonDataException exception3 = Util.unexpectedNull(
              "date",
              "date",
              reader
            );
            throw exception3;
          }
          continue;
        case 4:
          // No null check: an explicit null leaves the holder null, and the check after the loop
          // then reports description as missing rather than as null.
          descriptionString0 = this.descriptionAdapter.fromJson(reader);
          continue;
        case 5:
          Integer categoryIdValue = this.intAdapter.fromJson(reader);
          if (categoryIdValue == null) {
            JsonDataException exception4 = Util.unexpectedNull(
              "categoryId",
              "categoryId",
              reader
            );
            throw exception4;
          }
          // categoryId is held in idInt0, the value passed last to the constructor.
          idInt0 = Integer.valueOf(categoryIdValue);
          continue;
        case 6:
          // Only a list read here replaces result.images after construction; an explicit null
          // throws instead.
          imagesListImageNullable0 = this.imagesAdapter.fromJson(reader);
          if (imagesListImageNullable0 == null) {
            JsonDataException exception5 = Util.unexpectedNull(
              "images",
              "images",
              reader
            );
            throw exception5;
          }
          continue;
        // selectName returns either -1 or an index into options, so with seven keys every result
        // is handled by a case above.
        default:
          continue;
      }
    }

    // Consumes the closing brace before the presence checks, which then look only at the holders
    // and read nothing more.
    reader.endObject();

    // identifier, uri, name, date and categoryId must all be non-null before the constructor runs.
    // description must be too, as Podcast rejects a null one; images is not checked here.
    if (identifierInt0 == null) {
      JsonDataException exception6 = Util.missingProperty(
        "identifier",
        "identifier",
        reader
      );
      throw exception6;
    }

    // Checks run in the order identifier, uri, name, date, categoryId, description, so only the
    // first absent key is reported; a JSON object lacking both uri and date reports uri.
    if (uriString0 == null) {
      JsonDataException exception7 = Util.missingProperty(
        "uri",
        "uri",
        reader
      );
      throw exception7;
    }

    if (nameString0 == null) {
      JsonDataException exception8 = Util.missingProperty(
        "name",
        "name",
        reader
      );
      throw exception8;
    }

    if (dateDate0 == null) {
      JsonDataException exception9 = Util.missingProperty(
        "date",
        "date",
        reader
      );
      throw exception9;
    }

    if (idInt0 == null) {
      JsonDataException exception10 = Util.missingProperty(
        "categoryId",
        "categoryId",
        reader
      );
      throw exception10;
    }

    if (descriptionString0 == null) {
      JsonDataException exception11 = Util.missingProperty(
        "description",
        "description",
        reader
      );
      throw exception11;
    }

    // Reached only once every checked holder is non-null; images is dealt with after construction.
    Podcast result = new Podcast(
      identifierInt0,
      uriString0,
      nameString0,
      dateDate0,
      descriptionString0,
      idInt0
    );

    // When images never appeared, temp0 falls back to result.images and the assignment leaves it
    // unchanged; otherwise the parsed list replaces it.
    List<Image> temp0 = imagesListImageNullable0;
    if (temp0 == null) {
      temp0 = result.images;
    }
    result.images = temp0;
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, Podcast podcast) throws IOException {
    // A null Podcast throws NullPointerException with this message instead of being written as
    // JSON null.
    Objects.requireNonNull(podcast, "value was null! Wrap in .nullSafe() to write nullable values.");

    // Keys are written in the same order as the options table, and every key, images included, is
    // written on each call.
    writer.beginObject();

    writer.name("identifier");
    this.intAdapter.toJson(writer, podcast.identifier);

    writer.name("uri");
    this.stringAdapter.toJson(writer, podcast.uri);

    writer.name("name");
    this.stringAdapter.toJson(writer, podcast.name);

    writer.name("date");
    this.dateAdapter.toJson(writer, podcast.date);

    writer.name("description");
    this.descriptionAdapter.toJson(writer, podcast.description);

    writer.name("categoryId");
    // categoryId is boxed with Integer.valueOf before it reaches the int adapter, while identifier
    // is passed as the field holds it.
    this.intAdapter.toJson(writer, Integer.valueOf(podcast.categoryId));

    writer.name("images");
    this.imagesAdapter.toJson(writer, podcast.images);

    writer.endObject();
  }
}
