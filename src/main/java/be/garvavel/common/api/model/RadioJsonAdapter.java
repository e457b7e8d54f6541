/*
 * Converts between JSON objects and Radio instances with Moshi. The constructor fixes a nine-key
 * table, whose positions are the case numbers in fromJson, and fetches delegate adapters for int,
 * boolean, String, a separate String for description, and List<Image>. fromJson reads keys in any
 * order, skips unknown ones and rejects an explicit null for every key but description. It then
 * requires the seven keys other than description and images before building the Radio, and
 * replaces its images only if a list was read. toJson writes all nine keys in a fixed order.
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
import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptySet;

/**
 * Generated Moshi adapter for {@link Radio}.
 */
public final class RadioJsonAdapter extends JsonAdapter<Radio> {
  /**
   * Index i in this list is case i in fromJson, so reordering one without the other routes values
   * into the wrong holders.
   */
  public final JsonReader.Options options;

  /**
   * Built for the primitive int type and shared by identifier, audioSource and sortOrder.
   */
  public final JsonAdapter<Integer> intAdapter;
  /**
   * Built for the primitive boolean type and used only for isPremium.
   */
  public final JsonAdapter<Boolean> booleanAdapter;
  /**
   * Shared by uri, name and slug.
   */
  public final JsonAdapter<String> stringAdapter;
  /**
   * Used only for description, the one key read without a null check.
   */
  public final JsonAdapter<String> descriptionAdapter;
  public final JsonAdapter<List<Image>> imagesAdapter;

  public RadioJsonAdapter(Moshi moshi) {
    JsonReader.Options options = JsonReader.Options.of(
      "identifier",
      "isPremium",
      "uri",
      "name",
      "slug",
      "audioSource",
      "description",
      "sortOrder",
      "images"
    );
    this.options = options;
    Class<Integer> valueType0 = int.class;
    EmptySet emptySet0 = EmptySet.INSTANCE;
    JsonAdapter adapter0 = moshi.adapter(valueType0, emptySet0, "identifier");
    this.intAdapter = adapter0;
    Class<Boolean> valueType1 = boolean.class;
    EmptySet emptySet1 = EmptySet.INSTANCE;
    JsonAdapter adapter1 = moshi.adapter(valueType1, emptySet1, "isPremium");
    this.booleanAdapter = adapter1;
    Class<String> valueType2 = String.class;
    EmptySet emptySet2 = EmptySet.INSTANCE;
    JsonAdapter adapter2 = moshi.adapter(valueType2, emptySet2, "uri");
    this.stringAdapter = adapter2;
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

  public String toString() {
    // The capacity only presizes the buffer; the returned label is always
    // GeneratedJsonAdapter(Radio).
    StringBuilder sb = new StringBuilder(34);
    sb.append("GeneratedJsonAdapter").append('(').append("Radio").append(')');
    String str = sb.toString();
    return str;
  }

  /**
   * Holders are boxed and start null, so after the loop null marks a key that never appeared. The
   * presence checks rely on this: the constructor takes primitives, and unboxing a null holder
   * would throw NullPointerException instead of a JsonDataException naming the key.
   */
  @Override
  public Radio fromJson(JsonReader reader) throws IOException {
    reader.beginObject();

    Integer identifierInt0 = null;
    Boolean isPremiumBoolean0 = null;
    String uriString0 = null;
    String nameString0 = null;
    String slugString0 = null;
    Integer audioSourceInt0 = null;
    String descriptionString0 = null;
    Integer sortOrderInt0 = null;
    List<Image> imagesListImageNullable0 = null;

    while (reader.hasNext()) {
      switch (reader.selectName(this.options)) {
        // No key matched and the name is still unread, so both the name and its value are skipped,
        // and unknown keys of any type are ignored.
        case -1:
          reader.skipName();
          reader.skipValue();
        	continue;
        case 0:
          // A later duplicate of any key overwrites the earlier value.
          Integer identifierValue = this.intAdapter.fromJson(reader);
          // A present but null value fails here with unexpectedNull, while an absent key fails
          // after the loop with missingProperty, so the two cases give different errors.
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
          Boolean isPremiumValue = this.booleanAdapter.fromJson(reader);
          if (isPremiumValue == null) {
            JsonDataException exception1 = Util.unexpectedNull(
              "isPremium",
              "isPremium",
              reader
            );
            throw exception1;
          }
          isPremiumBoolean0 = Boolean.valueOf(isPremiumValue);
          continue;
        case 2:
          uriString0 = this.stringAdapter.fromJson(reader);
          if (uriString0 == null) {
            JsonDataException exception2 = Util.unexpectedNull(
              "uri",
              "uri",
              reader
            );
            throw exception2;
          }
          continue;
        case 3:
          nameString0 = this.stringAdapter.fromJson(reader);
          if (nameString0 == null) {
            JsonDataException exception3 = Util.unexpectedNull(
              "name",
              "name",
              reader
            );
            throw exception3;
          }
          continue;
        case 4:
          slugString0 = this.stringAdapter.fromJson(reader);
          if (slugString0 == null) {
            JsonDataException exception4 = Util.unexpectedNull(
              "slug",
              "slug",
              reader
            );
            throw exception4;
          }
          continue;
        case 5:
          Integer audioSourceValue = this.intAdapter.fromJson(reader);
          if (audioSourceValue == null) {
            JsonDataException exception5 = Util.unexpectedNull(
              "audioSource",
              "audioSource",
              reader
            );
            throw exception5;
          }
          audioSourceInt0 = Integer.valueOf(audioSourceValue);
          continue;
        case 6:
          // No null check here and no presence check below, so an explicit null and a missing
          // description both reach the constructor as null.
          descriptionString0 = this.descriptionAdapter.fromJson(reader);
          continue;
        case 7:
          Integer sortOrderValue = this.intAdapter.fromJson(reader);
          if (sortOrderValue == null) {
            JsonDataException exception6 = Util.unexpectedNull(
              "sortOrder",
              "sortOrder",
              reader
            );
            throw exception6;
          }
          sortOrderInt0 = Integer.valueOf(sortOrderValue);
          continue;
        case 8:
          // An explicit null images value throws, while an absent images key leaves the list the
          // constructor assigns.
          imagesListImageNullable0 = this.imagesAdapter.fromJson(reader);
          if (imagesListImageNullable0 == null) {
            JsonDataException exception7 = Util.unexpectedNull(
              "images",
              "images",
              reader
            );
            throw exception7;
          }
          continue;
        // selectName returns only -1 or an index below nine, and each of those has a case above.
        default:
          continue;
      }
    }

    // Consumes the closing brace before any presence check, so the reader is past this object even
    // when a check then throws.
    reader.endObject();

    // Checks run in key order, identifier first and sortOrder last, so only the first absent key
    // is reported; with both isPremium and slug absent, the error names isPremium.
    if (identifierInt0 == null) {
      JsonDataException exception8 = Util.missingProperty(
        "identifier",
        "identifier",
        reader
      );
      throw exception8;
    }

    if (isPremiumBoolean0 == null) {
      JsonDataException exception9 = Util.missingProperty(
        "isPremium",
        "isPremium",
        reader
      );
      throw exception9;
    }

    if (uriString0 == null) {
      JsonDataException exception10 = Util.missingProperty(
        "uri",
        "uri",
        reader
      );
      throw exception10;
    }

    if (nameString0 == null) {
      JsonDataException exception11 = Util.missingProperty(
        "name",
        "name",
        reader
      );
      throw exception11;
    }

    if (slugString0 == null) {
      JsonDataException exception12 = Util.missingProperty(
        "slug",
        "slug",
        reader
      );
      throw exception12;
    }

    if (audioSourceInt0 == null) {
      JsonDataException exception13 = Util.missingProperty(
        "audioSource",
        "audioSource",
        reader
      );
      throw exception13;
    }

    if (sortOrderInt0 == null) {
      JsonDataException exception14 = Util.missingProperty(
        "sortOrder",
        "sortOrder",
        reader
      );
      throw exception14;
    }

    // Every holder except descriptionString0 is non-null here, and the Integer and Boolean holders
    // unbox into the int and boolean parameters.
    Radio result = new Radio(
      identifierInt0,
      isPremiumBoolean0,
      uriString0,
      nameString0,
      slugString0,
      audioSourceInt0,
      descriptionString0,
      sortOrderInt0
    );

    // temp0 is null only when images never appeared, so the constructor's new empty ArrayList
    // stays; otherwise the parsed list replaces it.
    List<Image> temp0 = imagesListImageNullable0;
    if (temp0 == null) {
      temp0 = result.images;
    }
    result.images = temp0;
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, Radio radio) throws IOException {
    // A null Radio throws NullPointerException with this message instead of being written as JSON
    // null.
    Objects.requireNonNull(radio, "value was null! Wrap in .nullSafe() to write nullable values.");

    // Keys go out in the options order, and the primitive fields are boxed with valueOf for the
    // Integer and Boolean adapters.
    writer.beginObject();

    writer.name("identifier");
    this.intAdapter.toJson(writer, Integer.valueOf(radio.identifier));

    writer.name("isPremium");
    this.booleanAdapter.toJson(writer, Boolean.valueOf(radio.isPremium));

    writer.name("uri");
    this.stringAdapter.toJson(writer, radio.uri);

    writer.name("name");
    this.stringAdapter.toJson(writer, radio.name);

    writer.name("slug");
    this.stringAdapter.toJson(writer, radio.slug);

    writer.name("audioSource");
    this.intAdapter.toJson(writer, Integer.valueOf(radio.audioSource));

    writer.name("description");
    this.descriptionAdapter.toJson(writer, radio.description);

    writer.name("sortOrder");
    this.intAdapter.toJson(writer, Integer.valueOf(radio.sortOrder));

    writer.name("images");
    // images is written in full on every call, even when the list is empty.
    this.imagesAdapter.toJson(writer, radio.images);

    writer.endObject();
  }
}
