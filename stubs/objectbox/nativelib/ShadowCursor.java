// Stands in for ObjectBox's native library (objectbox-jni), which is not served for Arm: the
// natives of Cursor that the generated *Cursor classes and Box call.
package objectbox.nativelib;

import io.objectbox.Cursor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(value = Cursor.class, isInAndroidSdk = false)
public class ShadowCursor {
    @Implementation
    protected void nativeDestroy(long cursor) {
        NativeStore.release(cursor);
    }

    @Implementation
    protected int nativePropertyId(long cursor, String propertyValue) {
        return NativeStore.propertyId(cursor, propertyValue);
    }

    @Implementation
    protected void nativeSetBoxStoreForEntities(long cursor, Object boxStore) {
        NativeStore.<NativeStore.Cursor>get(cursor).boxStore = boxStore;
    }

    @Implementation
    protected long nativeGetCursorFor(long cursor, int entityId) {
        return NativeStore.cursorFor(cursor, entityId);
    }

    /**
     * Renewing only clears the iteration position here, whereas ObjectBox's native renew binds the
     * cursor to its owning transaction again after that transaction is renewed.
     */
    @Implementation
    protected void nativeRenew(long cursor) {
        NativeStore.<NativeStore.Cursor>get(cursor).position = null;
    }

    @Implementation
    protected static Object nativeGetEntity(long cursor, long key) {
        return NativeStore.getEntity(cursor, key);
    }

    @Implementation
    protected static Object nativeFirstEntity(long cursor) {
        return NativeStore.step(cursor, true);
    }

    @Implementation
    protected static Object nativeNextEntity(long cursor) {
        return NativeStore.step(cursor, false);
    }

    @Implementation
    protected List<Object> nativeGetAllEntities(long cursor) {
        return NativeStore.getAll(cursor);
    }

    @Implementation
    protected List<Object> nativeGetRelationEntities(long cursor, int sourceEntityId, int relationId, long key, boolean backlink) {
        return NativeStore.relationEntities(cursor, relationId, key, backlink);
    }

    @Implementation
    protected long[] nativeGetRelationIds(long cursor, int sourceEntityId, int relationId, long key, boolean backlink) {
        return NativeStore.relationIds(cursor, relationId, key, backlink);
    }

    @Implementation
    protected void nativeModifyRelations(long cursor, int relationId, long key, long[] targetKeys, boolean remove) {
        NativeStore.modifyRelations(cursor, relationId, key, targetKeys, remove);
    }

    @Implementation
    protected void nativeModifyRelationsSingle(long cursor, int relationId, long key, long targetKey, boolean remove) {
        NativeStore.modifyRelations(cursor, relationId, key, new long[]{targetKey}, remove);
    }

    @Implementation
    protected static boolean nativeSeek(long cursor, long key) {
        return NativeStore.contains(cursor, key);
    }

    @Implementation
    protected long nativeCount(long cursor, long maxCountOrZero) {
        return NativeStore.count(cursor, maxCountOrZero);
    }

    @Implementation
    protected static boolean nativeDeleteEntity(long cursor, long key) {
        return NativeStore.delete(cursor, key);
    }

    @Implementation
    protected void nativeDeleteAll(long cursor) {
        NativeStore.deleteAll(cursor);
    }

    @Implementation
    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3,
                                        int idInt1, int valueInt1, int idInt2, int valueInt2,
                                        int idInt3, int valueInt3,
                                        int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return NativeStore.collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2,
                idStr3, valueStr3, idBA1, valueBA1, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                idInt1, valueInt1, idInt2, valueInt2, idInt3, valueInt3, idFloat1, valueFloat1, idDouble1, valueDouble1);
    }

    @Implementation
    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return NativeStore.collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2,
                idStr3, valueStr3, idStr4, valueStr4);
    }

    @Implementation
    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return NativeStore.collect(cursor, keyIfComplete, flags, idLong1, valueLong1, idLong2, valueLong2,
                idLong3, valueLong3, idLong4, valueLong4);
    }
}
