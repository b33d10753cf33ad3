/*
 * Parses a Retrofit response body with Gson, checking first for an error reply. value.string()
 * consumes the stream, so both passes reuse bodyString. A JSON object with an integer errno
 * becomes an ApiException; any other text goes through the type's TypeAdapter, and the body is
 * closed on either path.
 */
package app.network.converter

import android.content.res.Resources
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import com.pelnerex.vepor.R
import com.pelnerex.vepor.exception.ApiException
import com.pelnerex.vepor.net.response.ResError
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

class GsonResponseBodyConverter<T> internal constructor(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T {
        val bodyString = value.string()
        try {
            // A body carrying "errno" is an error response
            val jsonObject = JSONObject(bodyString)
            // This throws when errno is absent or not an int, so a body like {"data":[]}, or a
            // JSON array, drops into the catch and is parsed as data.
            val errno = jsonObject.getInt("errno")
            val errMsg = jsonObject.optString("errmsg")
            val resError = gson.fromJson(bodyString, ResError::class.java)
            // For example, {"errno":5} with no errmsg gives code 0x7fff and the
            // unknown_server_exception text, while {"errno":5,"errmsg":"busy"} gives code 5 and
            // "busy".
            if (errMsg.length == 0) {
                value.close()
                val message = Resources.getSystem().getString(R.string.unknown_server_exception)
                throw ApiException(0x00007fff, resError, message)
            }
            value.close()
            throw ApiException(errno, resError, errMsg)
        } catch (e: Exception) {
            // Lets the error built above escape instead of being parsed as data.
            if (e is ApiException) throw e
            val contentType = value.contentType()
            val charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            val inputBody = ByteArrayInputStream(bodyString.toByteArray(Charsets.UTF_8))
            val reader = InputStreamReader(inputBody, charset)
            val jsonReader = gson.newJsonReader(reader)
            value.use {
                val result = adapter.read(jsonReader)
                // Content after the first JSON value is rejected rather than silently ignored.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
                return result
            }
        }
    }
}
