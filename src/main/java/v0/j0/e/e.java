/*
 * Holds lookup tables that turn an enum ordinal into a switch case number; an entry left at 0
 * matches no case.
 */
package v0.j0.e;

import java.net.Proxy;

import okhttp3.internal.http2.ErrorCode;

// Switch tables mapping Proxy.Type and ErrorCode ordinals to case numbers.
public final class e {
    public static final int[] $SwitchMap$java$net$Proxy$Type = new int[Proxy.Type.values().length];
    public static final int[] $SwitchMap$okhttp3$internal$http2$ErrorCode;

    static {
        // DIRECT maps to case 1 and HTTP to case 2; SOCKS keeps 0.
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.DIRECT.ordinal()] = 1;
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.HTTP.ordinal()] = 2;
        ErrorCode.values();
        // This table has a fixed length of 11; only ordinals 4 and 5 get cases 1 and 2, and every
        // other entry stays 0.
        $SwitchMap$okhttp3$internal$http2$ErrorCode = new int[11];
        $SwitchMap$okhttp3$internal$http2$ErrorCode[4] = 1;
        $SwitchMap$okhttp3$internal$http2$ErrorCode[5] = 2;
    }
}
