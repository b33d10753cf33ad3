// Stands in for ObjectBox's native library (objectbox-jni), which is not served for Arm: the
// natives of Query, run on the rows that the given cursor's transaction sees.
package objectbox.nativelib;

import io.objectbox.query.Query;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * Every native passes the query and cursor handles on to NativeStore, and findFirst reuses find
 * with offset 0 and limit 1, so it matches rows and orders them just as find does.
 */
@Implements(value = Query.class, isInAndroidSdk = false)
public class ShadowQuery {
    @Implementation
    protected void nativeDestroy(long handle) {
        NativeStore.release(handle);
    }

    @Implementation
    protected List<Object> nativeFind(long handle, long cursorHandle, long offset, long limit) {
        return NativeStore.find(handle, cursorHandle, offset, limit);
    }

    @Implementation
    protected Object nativeFindFirst(long handle, long cursorHandle) {
        List<Object> first = NativeStore.find(handle, cursorHandle, 0, 1);
        return first.isEmpty() ? null : first.get(0);
    }

    @Implementation
    protected Object nativeFindUnique(long handle, long cursorHandle) {
        return NativeStore.findUnique(handle, cursorHandle);
    }

    @Implementation
    protected long[] nativeFindIds(long handle, long cursorHandle, long offset, long limit) {
        return NativeStore.matches(handle, cursorHandle).stream().skip(offset)
                .limit(limit == 0 ? Long.MAX_VALUE : limit).mapToLong(Long::longValue).toArray();
    }

    @Implementation
    protected long nativeCount(long handle, long cursorHandle) {
        return NativeStore.matches(handle, cursorHandle).size();
    }

    @Implementation
    protected long nativeRemove(long handle, long cursorHandle) {
        return NativeStore.remove(handle, cursorHandle);
    }
}
