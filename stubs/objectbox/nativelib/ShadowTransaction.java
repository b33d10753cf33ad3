// Stands in for ObjectBox's native library (objectbox-jni), which is not served for Arm: the
// natives of Transaction. A write transaction works on its own copy and publishes it on commit.
package objectbox.nativelib;

import io.objectbox.Transaction;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each native looks up the Tx that NativeStore keeps under the handle and reads its flags or calls
 * commit, end or recycle; destroy ends it before releasing the handle.
 */
@Implements(value = Transaction.class, isInAndroidSdk = false)
public class ShadowTransaction {
    @Implementation
    protected int[] nativeCommit(long transaction) {
        return NativeStore.<NativeStore.Tx>get(transaction).commit();
    }

    @Implementation
    protected void nativeAbort(long transaction) {
        NativeStore.<NativeStore.Tx>get(transaction).end();
    }

    @Implementation
    protected void nativeDestroy(long transaction) {
        NativeStore.<NativeStore.Tx>get(transaction).end();
        NativeStore.release(transaction);
    }

    @Implementation
    protected void nativeRecycle(long transaction) {
        NativeStore.<NativeStore.Tx>get(transaction).recycle(false);
    }

    @Implementation
    protected void nativeRenew(long transaction) {
        NativeStore.<NativeStore.Tx>get(transaction).recycle(true);
    }

    @Implementation
    protected long nativeCreateCursor(long transaction, String entityName, Class<?> entityClass) {
        return NativeStore.createCursor(transaction, entityName);
    }

    @Implementation
    protected boolean nativeIsActive(long transaction) {
        return NativeStore.<NativeStore.Tx>get(transaction).active;
    }

    @Implementation
    protected boolean nativeIsOwnerThread(long transaction) {
        return NativeStore.<NativeStore.Tx>get(transaction).owner == Thread.currentThread();
    }

    @Implementation
    protected boolean nativeIsRecycled(long transaction) {
        return NativeStore.<NativeStore.Tx>get(transaction).recycled;
    }

    @Implementation
    protected boolean nativeIsReadOnly(long transaction) {
        return NativeStore.<NativeStore.Tx>get(transaction).readOnly;
    }
}
