/*
 * Holds one program's info as four nullable values fixed in the constructor, plus an images list
 * that starts empty and stays replaceable, which is how its JSON adapter fills it after
 * construction.
 */
package be.garvavel.common.api.model;

import com.squareup.moshi.JsonClass;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * This represents program information.
 * The images list is not part of equals, hashCode or toString.
 */
@JsonClass(generateAdapter = true)
public final class ProgramInfo {
    public final Integer programInfoId;
    public final String name;
    public final String description;
    public final Integer tagId;
    public List<Image> images;

    /**
     * images starts as a new empty ArrayList, so a newly built instance never has a null list.
     */
    public ProgramInfo(Integer programInfoId, String name, String description, Integer tagId) {
        this.programInfoId = programInfoId;
        this.name = name;
        this.description = description;
        this.tagId = tagId;
        images = new ArrayList<>();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ProgramInfo) {
            ProgramInfo other = (ProgramInfo) o;
            // Intrinsics.areEqual is null-safe, so two null fields count as equal; two instances
            // with all four fields null are equal.
            return Intrinsics.areEqual(programInfoId, other.programInfoId)
                    && Intrinsics.areEqual(name, other.name)
                    && Intrinsics.areEqual(description, other.description)
                    && Intrinsics.areEqual(tagId, other.tagId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses 0 for a null field and multiplies by 31 at each step; for programInfoId 5 and the
        // rest null the steps give 5, 155, 4805 and 148955.
        int result = programInfoId != null ? programInfoId.hashCode() : 0;
        result = result * 31 + (name != null ? name.hashCode() : 0);
        result = result * 31 + (description != null ? description.hashCode() : 0);
        return result * 31 + (tagId != null ? tagId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("ProgramInfo(programInfoId=").append(programInfoId).append(", name=").append(name)
                .append(", description=").append(description).append(", tagId=").append(tagId).append(")")
                .toString();
    }
}
