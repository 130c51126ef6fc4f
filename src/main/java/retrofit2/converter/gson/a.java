/*
 * Converter factory that turns Retrofit request and response bodies into and out of JSON through
 * one Gson instance. For each call it gets a TypeAdapter for the requested Type and hands it, with
 * the Gson, to b for request bodies or c for response bodies. The writeLazily flag is passed on to
 * b, which uses it to choose between writing at once and deferred writing through d.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class a extends Converter.Factory {
    /**
     * Gson used here for adapter lookup and, in the converters, to create JSON readers and
     * writers.
     */
    public final Gson a_4;
    // When set, request bodies are serialized only when they are written out.
    public final boolean b;

    public a(Gson gson, boolean writeLazily) {
        this.a_4 = gson;
        this.b = writeLazily;
    }

    public static a a() {
        return b(new Gson());
    }

    /**
     * Rejects a null Gson at once; factories built here always have writeLazily false.
     */
    public static a b(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new a(gson, false);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Annotations are ignored, so only the Type decides which adapter is used.
        return new b<>(this.a_4, this.a_4.getAdapter(TypeToken.get(type)), this.b);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new c<>(this.a_4, this.a_4.getAdapter(TypeToken.get(type)));
    }
}
