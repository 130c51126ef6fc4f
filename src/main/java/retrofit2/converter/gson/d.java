/*
 * RequestBody that holds the value and serializes it only when OkHttp calls writeTo, using b's
 * static helper. Serialization errors therefore appear while the request is written, and each
 * write encodes the object as it is at that moment.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class d<T> extends RequestBody {
    public final Gson a;
    public final TypeAdapter<T> b_3;
    public final T c;

    public d(Gson gson, TypeAdapter<T> adapter, T obj) {
        this.a = gson;
        this.b_3 = adapter;
        this.c = obj;
    }

    @Override
    public MediaType contentType() {
        // Reuses b's media type so lazy and eager bodies declare the same content type.
        return b.d;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        b.b(bufferedSink, this.a, this.b_3, this.c);
    }
}
