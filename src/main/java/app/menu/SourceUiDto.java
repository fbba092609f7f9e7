/*
 * Value describing a source for display: its type, id, a multiroom flag, an image resource id and
 * a name. equals, hashCode and toString cover all five fields. Type and name are checked non-null
 * on construction, which hashCode relies on. imageResId is the only field with a setter, and
 * changing it changes equality and hash, also for any SourceState holding this object.
 */
package app.menu;

import app.protocol.SourceType;

import kotlin.jvm.internal.Intrinsics;

public final class SourceUiDto {

    private SourceType sourceType;

    private int sourceId;

    private boolean allowedInMultiroom;

    private int imageResId;

    private String name;

    public SourceUiDto(SourceType sourceType, int sourceId, boolean allowedInMultiroom,
                       int imageResId, String name) {
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        Intrinsics.checkNotNullParameter(name, "name");

        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.allowedInMultiroom = allowedInMultiroom;
        this.imageResId = imageResId;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof SourceUiDto))
            return false;
        SourceUiDto sourceUiDto = (SourceUiDto)other;
        if (this.sourceType != sourceUiDto.sourceType)
            return false;
        if (this.sourceId != sourceUiDto.sourceId)
            return false;
        if (this.allowedInMultiroom != sourceUiDto.allowedInMultiroom)
            return false;
        if (this.imageResId != sourceUiDto.imageResId)
            return false;
        if (!Intrinsics.areEqual(this.name, sourceUiDto.name))
            return false;
        return true;
    }

    public final int getImageResId() {
        return this.imageResId;
    }

    public final String getName() {
        return this.name;
    }

    public final int getSourceId() {
        return this.sourceId;
    }

    public final SourceType getSourceType() {
        return this.sourceType;
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with factor 31: (((type*31 + id)*31 + flag)*31
        // + image)*31 + nameHash, where flag is 1 or 0.
        int result = this.sourceType.hashCode();
        result = result * 31 + this.sourceId;
        result *= 31;
        int b = this.allowedInMultiroom ? 1 : 0;
        return (((result + b) * 31 + this.imageResId) * 31 + this.name.hashCode());
    }

    public final boolean isAllowedInMultiroom() {
        return this.allowedInMultiroom;
    }

    /**
     * Changes a field that equals and hashCode use, so it should not be called while the object is
     * a key in a hash-based collection.
     */
    public final void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    @Override
    public String toString() {
        SourceType sourceType = this.sourceType;
        int sourceId = this.sourceId;
        boolean isAllowedInMultiroom = this.allowedInMultiroom;
        int imageResId = this.imageResId;
        String name = this.name;
        return "SourceUiDto(sourceType=" + sourceType + ", sourceId=" + sourceId + ", isAllowedInMultiroom=" + isAllowedInMultiroom + ", imageResId=" + imageResId + ", name=" + name + ")";
    }
}
