/*
 * Parses a response body into T with a Gson TypeAdapter, reading characters from the body's char
 * stream.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class c<T> implements Converter<ResponseBody, T> {
    public final Gson a;
    public final TypeAdapter<T> b;

    public c(Gson gson, TypeAdapter<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        JsonReader jsonReader = this.a.newJsonReader(responseBody.charStream());
        try {
            T read = this.b.read(jsonReader);
            // After one value is read, any token other than end of document (for example a second
            // object after the first) ends in an exception, so trailing data is not silently
            // dropped.
            if (jsonReader.peek() == JsonToken.END_DOCUMENT) {
                return read;
            }
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            // Runs on success and on failure, so the body is closed on every path.
            responseBody.close();
        }
    }
}
