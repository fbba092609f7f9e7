/*
 * Captures a generic type at runtime, either from the type argument of an anonymous direct
 * subclass or from an explicit Type or Class. It stores the canonical form, the raw class and the
 * hash. Equality compares canonical types through Gson's type utilities, so tokens for the same
 * type are equal however they were made.
 */
package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

public class TypeToken<T>
{
    private final Class<? super T> rawType;
    private final Type canonicalType;
    private final int hash;

    protected TypeToken() {
        // Reads the type argument from the anonymous subclass's generic superclass; for example,
        // new TypeToken<List<String>>() {} yields List<String>.
        final Type superclass = this.getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            // A subclass declared without a type argument, or one whose generic signature was
            // stripped, sees the raw TypeToken class here.
            if (superclass == TypeToken.class) {
                throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
            }
            throw new IllegalStateException("Must only create direct subclasses of TypeToken");
        } else {
            final ParameterizedType parameterizedType = (ParameterizedType)superclass;
            // Rejects deeper hierarchies, where the parameterized superclass is an intermediate
            // subclass rather than TypeToken itself.
            if (parameterizedType.getRawType() != TypeToken.class) {
                throw new IllegalStateException("Must only create direct subclasses of TypeToken");
            } else {
                this.canonicalType = $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
                this.rawType = (Class<? super T>)$Gson$Types.getRawType(this.canonicalType);
                // The hash is computed once from the canonical type, which keeps it consistent
                // with equals.
                this.hash = this.canonicalType.hashCode();
            }
        }
    }

    /**
     * Returns a wildcard token because the static type of an arbitrary Type is unknown.
     */
    public static TypeToken<?> get(Type type) {
        return new TypeToken<>(type);
    }

    @Override
    public final boolean equals(final Object obj) {
        return obj instanceof TypeToken && $Gson$Types.equals(this.canonicalType, ((TypeToken)obj).canonicalType);
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.canonicalType;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.canonicalType);
    }

    public static <T> TypeToken<T> get(Class<T> clazz) {
        return new TypeToken<>(clazz);
    }

    private TypeToken(Type type) {
        // A null type throws NullPointerException before canonicalizing.
        Objects.requireNonNull(type);
        this.canonicalType = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>)$Gson$Types.getRawType(this.canonicalType);
        this.hash = this.canonicalType.hashCode();
    }
}
