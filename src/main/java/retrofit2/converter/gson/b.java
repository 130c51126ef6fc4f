/*
 * Turns a value into an OkHttp RequestBody of JSON, typed application/json in UTF-8. With the lazy
 * flag off, convert serializes the value at once into an in-memory okio Buffer and wraps the
 * bytes. With it on, convert returns a d that runs the same static helper only when the body is
 * written. Because both paths encode through that helper, they produce the same bytes.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

import retrofit2.Converter;

public final class b<T> implements Converter<T, RequestBody> {
    public static final MediaType d = MediaType.get("application/json; charset=UTF-8");
    public final Gson a;
    public final TypeAdapter<T> b;
    public final boolean c;

    public b(Gson gson, TypeAdapter<T> adapter, boolean writeLazily) {
        this.a = gson;
        this.b = adapter;
        this.c = writeLazily;
    }

    public static <T> void b(BufferedSink bufferedSink, Gson gson, TypeAdapter<T> adapter, T obj) throws IOException {
        // Wraps the sink's stream in a UTF-8 writer; closing the JsonWriter below flushes buffered
        // characters to the sink, so leaving out the close could lose the end of the output.
        JsonWriter jsonWriter = gson.newJsonWriter(new OutputStreamWriter(bufferedSink.outputStream(), StandardCharsets.UTF_8));
        adapter.write(jsonWriter, obj);
        jsonWriter.close();
    }

    @Override
    public RequestBody convert(T obj) throws IOException {
        if (this.c) {
            return new d<>(this.a, this.b, obj);
        }
        Buffer buffer = new Buffer();
        b(buffer, this.a, this.b, obj);
        // On the eager path the whole JSON is held in memory before sending, so serialization
        // errors come out of convert itself.
        return RequestBody.create(d, buffer.readByteString());
    }
}
