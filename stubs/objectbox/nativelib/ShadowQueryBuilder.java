// Stands in for ObjectBox's native library (objectbox-jni), which is not served for Arm: the
// natives of QueryBuilder for the conditions and orders the app builds.
package objectbox.nativelib;

import io.objectbox.query.QueryBuilder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each condition native registers a Java predicate over one property's value with NativeStore
 * under the builder handle, and each predicate rejects null before comparing; orders are stored as
 * property id and flags for NativeStore to apply.
 */
@Implements(value = QueryBuilder.class, isInAndroidSdk = false)
public class ShadowQueryBuilder {
    @Implementation
    protected long nativeCreate(long storeHandle, String entityName) {
        return NativeStore.createBuilder(storeHandle, entityName);
    }

    @Implementation
    protected void nativeDestroy(long handle) {
        NativeStore.release(handle);
    }

    @Implementation
    protected long nativeBuild(long handle) {
        return NativeStore.build(handle);
    }

    @Implementation
    protected void nativeOrder(long handle, int propertyId, int flags) {
        NativeStore.<NativeStore.Builder>get(handle).orders.add(new int[]{propertyId, flags});
    }

    @Implementation
    protected long nativeCombine(long handle, long condition1, long condition2, boolean combineUsingOr) {
        return NativeStore.combine(handle, condition1, condition2, combineUsingOr);
    }

    @Implementation
    protected long nativeEqual(long handle, int propertyId, long value) {
        return NativeStore.condition(handle, propertyId, v -> v != null && ((Number) v).longValue() == value);
    }

    @Implementation
    protected long nativeNotEqual(long handle, int propertyId, long value) {
        return NativeStore.condition(handle, propertyId, v -> v != null && ((Number) v).longValue() != value);
    }

    @Implementation
    protected long nativeLess(long handle, int propertyId, long value, boolean withEqual) {
        return NativeStore.condition(handle, propertyId, v -> v != null
                && (withEqual ? ((Number) v).longValue() <= value : ((Number) v).longValue() < value));
    }

    @Implementation
    protected long nativeGreater(long handle, int propertyId, long value, boolean withEqual) {
        return NativeStore.condition(handle, propertyId, v -> v != null
                && (withEqual ? ((Number) v).longValue() >= value : ((Number) v).longValue() > value));
    }

    @Implementation
    protected long nativeBetween(long handle, int propertyId, long value1, long value2) {
        return NativeStore.condition(handle, propertyId, v -> v != null
                && ((Number) v).longValue() >= value1 && ((Number) v).longValue() <= value2);
    }

    @Implementation
    protected long nativeEqual(long handle, int propertyId, String value, boolean caseSensitive) {
        return NativeStore.condition(handle, propertyId, v -> v != null
                && NativeStore.compare(v, value, caseSensitive) == 0);
    }

    @Implementation
    protected long nativeNotEqual(long handle, int propertyId, String value, boolean caseSensitive) {
        return NativeStore.condition(handle, propertyId, v -> v != null
                && NativeStore.compare(v, value, caseSensitive) != 0);
    }

    @Implementation
    protected long nativeContains(long handle, int propertyId, String value, boolean caseSensitive) {
        return NativeStore.condition(handle, propertyId, v -> v != null && (caseSensitive
                ? ((String) v).contains(value) : ((String) v).toLowerCase().contains(value.toLowerCase())));
    }
}
