/*
 * Converts between JSON objects and ProgramInfo instances with Moshi. The constructor fixes the
 * key table, whose positions name the switch cases in fromJson, and fetches a boxed Integer
 * adapter, a String adapter and a List<Image> adapter from the Moshi instance. fromJson accepts
 * keys in any order, skips unknown ones and requires none of them. Absent keys leave their value
 * null, and only an explicit null images value is rejected. toJson writes all five keys in a fixed
 * order.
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
 * Generated Moshi adapter for {@link ProgramInfo}.
 */
public final class ProgramInfoJsonAdapter extends JsonAdapter<ProgramInfo> {
  /**
   * Positions here are the case numbers in fromJson, so this list and the switch must change
   * together.
   */
  public final JsonReader.Options options;

  /**
   * Requested for the boxed Integer class, which matches the nullable Integer fields, and shared
   * by programInfoId and tagId.
   */
  public final JsonAdapter<Integer> intAdapter;
  /**
   * Shared by name and description.
   */
  public final JsonAdapter<String> stringAdapter;
  public final JsonAdapter<List<Image>> imagesAdapter;

  public ProgramInfoJsonAdapter(Moshi moshi) {
    JsonReader.Options options = JsonReader.Options.of(
      "programInfoId",
      "name",
      "description",
      "tagId",
      "images"
    );
    this.options = options;
    Class<Integer> valueType0 = Integer.class;
    EmptySet emptySet0 = EmptySet.INSTANCE;
    JsonAdapter adapter0 = moshi.adapter(valueType0, emptySet0, "programInfoId");
    this.intAdapter = adapter0;
    Class<String> valueType1 = String.class;
    EmptySet emptySet1 = EmptySet.INSTANCE;
    JsonAdapter adapter1 = moshi.adapter(valueType1, emptySet1, "name");
    this.stringAdapter = adapter1;
    // List<Image>
    Type type0 = Types.newParameterizedType(List.class, Image.class);
    EmptySet emptySet2 = EmptySet.INSTANCE;
    JsonAdapter adapter2 = moshi.adapter(type0, emptySet2, "images");
    this.imagesAdapter = adapter2;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder(44);
    sb.append("GeneratedJsonAdapter").append('(').append("ProgramInfo").append(')');
    String str = sb.toString();
    return str;
  }

  @Override
  public ProgramInfo fromJson(JsonReader reader) throws IOException {
    reader.beginObject();

    Integer programInfoIdInt0 = null;
    String nameString0 = null;
    String descriptionString0 = null;
    Integer tagIdInt0 = null;
    List<Image> imagesListImageNullable0 = null;

    // A duplicate key overwrites the earlier value; case -1 covers names not in options, which
    // must be skipped first as a name and then as a value.
    while (reader.hasNext()) {
      switch (reader.selectName(this.options)) {
        case -1:
          reader.skipName();
          reader.skipValue();
        	continue;
        case 0:
          // This key and the next three get no null or presence check: whatever the adapter
          // returns, null included, goes straight to the constructor.
          programInfoIdInt0 = this.intAdapter.fromJson(reader);
          continue;
        case 1:
          nameString0 = this.stringAdapter.fromJson(reader);
          continue;
        case 2:
          descriptionString0 = this.stringAdapter.fromJson(reader);
          continue;
        case 3:
          tagIdInt0 = this.intAdapter.fromJson(reader);
          continue;
        case 4:
          // An explicit null images value throws, while an absent images key keeps the empty list
          // the constructor makes.
          imagesListImageNullable0 = this.imagesAdapter.fromJson(reader);
          if (imagesListImageNullable0 == null) {
            JsonDataException exception0 = Util.unexpectedNull(
              "images",
              "images",
              reader
            );
            throw exception0;
          }
          continue;
        default:
          continue;
      }
    }

    reader.endObject();

    ProgramInfo result = new ProgramInfo(
      programInfoIdInt0,
      nameString0,
      descriptionString0,
      tagIdInt0
    );

    // temp0 is null only when images never appeared, so the constructor's empty ArrayList is kept;
    // otherwise the parsed list replaces it.
    List<Image> temp0 = imagesListImageNullable0;
    if (temp0 == null) {
      temp0 = result.images;
    }
    result.images = temp0;
    return result;
  }

  @Override
  public void toJson(JsonWriter writer, ProgramInfo programInfo) throws IOException {
    // A null ProgramInfo throws NullPointerException with this message instead of being written as
    // JSON null.
    Objects.requireNonNull(programInfo, "value was null! Wrap in .nullSafe() to write nullable values.");

    writer.beginObject();

    writer.name("programInfoId");
    this.intAdapter.toJson(writer, programInfo.programInfoId);

    writer.name("name");
    this.stringAdapter.toJson(writer, programInfo.name);

    writer.name("description");
    this.stringAdapter.toJson(writer, programInfo.description);

    writer.name("tagId");
    this.intAdapter.toJson(writer, programInfo.tagId);

    writer.name("images");
    this.imagesAdapter.toJson(writer, programInfo.images);

    writer.endObject();
  }
}
