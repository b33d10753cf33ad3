// Stands in for ObjectBox's native library (objectbox-jni), which is not served for Arm: nothing
// is loaded, the Shadow* classes of this package implement the natives.
package objectbox.nativelib;

import io.objectbox.internal.NativeLibraryLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeLibraryLoader.class, isInAndroidSdk = false)
public class ShadowNativeLibraryLoader {
    /**
     * Loads nothing, unlike ObjectBox, which loads its native library here.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }
}
