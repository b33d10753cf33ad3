/*
 * Turns a value into a JSON request body. The value's Gson TypeAdapter writes through a UTF-8
 * writer into an Okio buffer, and the buffer's bytes become a RequestBody labelled
 * application/json; charset=UTF-8.
 */
package app.network.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter

class GsonRequestBodyConverter<T> internal constructor(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>
) : Converter<T, RequestBody> {
    private val mediaType: MediaType
    private val charset: Charset

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), charset)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the
        // buffer before the close could miss characters still held by the writer.
        jsonWriter.close()
        return buffer.readByteString().toRequestBody(mediaType)
    }

    init {
        mediaType = "application/json; charset=UTF-8".toMediaType()
        charset = Charset.forName("UTF-8")
    }
}
