package json.encoding;

import kotlinx.serialization.json.JsonObject;
import ue.Deserializer;
import yd.Intrinsics;
import ze.JsonFormat;

/**
 * Decodes a value from a JSON object whose concrete type is chosen by a discriminator.
 */
public final class PolymorphicJson {
    /**
     * The discriminator and the deserializer's descriptor both go to the decoder, which picks the
     * concrete type from the object. All four arguments must be non-null.
     */
    public static final <T> T readPolymorphicJson(JsonFormat format, String discriminator, JsonObject element, Deserializer<? extends T> deserializer) {
        Intrinsics.checkNotNullParameter(format, "<this>");
        Intrinsics.checkNotNullParameter(discriminator, "discriminator");
        Intrinsics.checkNotNullParameter(element, "element");
        Intrinsics.checkNotNullParameter(deserializer, "deserializer");
        return new JsonObjectDecoder(format, element, discriminator, deserializer.getDescriptor()).decodeSerializableValue(deserializer);
    }
}
