// Stand-in for GsonFactory (com.hjq.gson.factory, not served): one shared Gson that tolerates
// values of the wrong type (they read as null) instead of failing the whole response, with the
// app's LenientTypeAdapterFactory.
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelnerex.vepor.common.LenientTypeAdapterFactory;

public final class GsonFactory {
    private static Gson gson;

    public static synchronized Gson getSingletonGson() {
        if (gson == null) gson = new GsonBuilder().registerTypeAdapterFactory(new LenientTypeAdapterFactory()).create();
        return gson;
    }
}
