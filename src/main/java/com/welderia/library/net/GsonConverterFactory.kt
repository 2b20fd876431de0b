/*
 * Lets Retrofit turn JSON response bodies into typed objects and typed request objects into UTF-8
 * JSON bodies, both through the Gson TypeAdapter for the declared type. Malformed response JSON is
 * reported as ApiException holding the raw text instead of as a Gson exception.
 */
package com.welderia.library.net

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.io.OutputStreamWriter
import java.io.StringReader
import java.lang.reflect.Type
import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Converter
import retrofit2.Retrofit

class GsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        fun create(): GsonConverterFactory = create(Gson())

        /**
         * A null Gson fails here with NullPointerException, not later when the first call is
         * converted.
         */
        fun create(gson: Gson?): GsonConverterFactory {
            if (gson == null) {
                throw NullPointerException("gson == null")
            }
            return GsonConverterFactory(gson)
        }
    }

    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<Annotation>?,
        retrofit: Retrofit?
    ): Converter<ResponseBody, *> {
        // The adapter is cast to Any? so one converter class serves every type; a null type fails
        // the !! check.
        val adapter = gson.getAdapter(TypeToken.get(type!!)) as TypeAdapter<Any?>
        return GsonResponseConverter(adapter)
    }

    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<Annotation>?,
        methodAnnotations: Array<Annotation>?,
        retrofit: Retrofit?
    ): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type!!)) as TypeAdapter<Any?>
        return GsonRequestConverter(gson, adapter)
    }

    class GsonResponseConverter<T>(private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {
        override fun convert(value: ResponseBody): T {
            // The whole body is read into memory first so the raw text is still available for the
            // error below.
            val data = value.string()
            return try {
                adapter.read(JsonReader(StringReader(data)))
            } catch (e: JsonSyntaxException) {
                // Only JsonSyntaxException is translated; other exceptions from the adapter
                // propagate unchanged.
                throw ApiException(data)
            }
        }
    }

    class GsonRequestConverter<T>(
        private val gson: Gson,
        private val adapter: TypeAdapter<T>
    ) : Converter<T, RequestBody> {
        private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
        private val UTF_8 = Charset.forName("UTF-8")

        override fun convert(value: T): RequestBody {
            val buffer = Buffer()
            val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
            val jsonWriter = gson.newJsonWriter(writer)
            adapter.write(jsonWriter, value)
            // Closing flushes the writer into the buffer; without it the body could miss buffered
            // bytes.
            jsonWriter.close()
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString())
        }
    }
}
