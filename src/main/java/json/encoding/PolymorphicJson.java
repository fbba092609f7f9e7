package json.encoding;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.internal.TreeJsonDecoderKt;

/**
 * Decodes a value from a JSON object whose concrete type is chosen by a discriminator.
 */
public final class PolymorphicJson {
    /**
     * The discriminator and the deserializer's descriptor both go to the library's tree decoder
     * (not public, so it is reached through the library's own readPolymorphicJson), which picks the
     * concrete type from the object. All four arguments must be non-null.
     */
    public static final <T> T readPolymorphicJson(Json format, String discriminator, JsonObject element, DeserializationStrategy<? extends T> deserializer) {
        Intrinsics.checkNotNullParameter(format, "<this>");
        Intrinsics.checkNotNullParameter(discriminator, "discriminator");
        Intrinsics.checkNotNullParameter(element, "element");
        Intrinsics.checkNotNullParameter(deserializer, "deserializer");
        return TreeJsonDecoderKt.readPolymorphicJson(format, discriminator, element, deserializer);
    }
}
