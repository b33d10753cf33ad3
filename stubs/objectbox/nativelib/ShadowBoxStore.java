// Stands in for ObjectBox's native library (objectbox-jni), which is not served for Arm: the
// natives of BoxStore, over the in-memory stores of NativeStore.
package objectbox.nativelib;

import io.objectbox.BoxStore;
import io.objectbox.model.FlatStoreOptions;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(value = BoxStore.class, isInAndroidSdk = false)
public class ShadowBoxStore {
    @Implementation
    protected static long nativeCreateWithFlatOptions(byte[] options, byte[] model) {
        // Only the directory path is read from the options; ObjectBox also applies the other
        // options, such as the database size limit.
        String dir = FlatStoreOptions.getRootAsFlatStoreOptions(ByteBuffer.wrap(options)).directoryPath();
        return NativeStore.createStore(dir, model);
    }

    @Implementation
    protected static int nativeRegisterEntityClass(long store, String entityName, Class<?> entityClass) {
        return NativeStore.registerEntityClass(store, entityName, entityClass);
    }

    @Implementation
    protected static void nativeRegisterCustomType(long store, int entityId, int propertyId, String propertyName,
                                                   Class<?> converterClass, Class<?> customType) {
        NativeStore.registerConverter(store, entityId, propertyName, converterClass);
    }

    @Implementation
    protected static long nativeBeginTx(long store) {
        return NativeStore.register(new NativeStore.Tx(NativeStore.get(store), false));
    }

    @Implementation
    protected static long nativeBeginReadTx(long store) {
        return NativeStore.register(new NativeStore.Tx(NativeStore.get(store), true));
    }

    @Implementation
    protected static void nativeDelete(long store) {
        NativeStore.closeStore(store);
    }
}
