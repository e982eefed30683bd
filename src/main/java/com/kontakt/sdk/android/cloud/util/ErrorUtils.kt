/*
 * Builds a KontaktCloudException from a failed HTTP response, using the status code and the best
 * message available. handleHttpError throws Retrofit's HttpException in that same form.
 */
package com.kontakt.sdk.android.cloud.util

import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.kontakt.sdk.android.cloud.exception.KontaktCloudException
import retrofit2.HttpException
import retrofit2.Response

object ErrorUtils {

    /** Kontakt's error body is `{"id", "status", "cause", "message", "details"}`: its message, else the raw body. */
    @JvmStatic
    fun prepareKontaktCloudException(response: Response<*>): KontaktCloudException {
        // string() consumes the error body, so it is read once here and reused by both fallbacks
        // below.
        val body = response.errorBody()?.string()
        // Example: a body of {"message":"Not found"} yields Not found; plain text yields that
        // text; a blank or absent body falls back to the HTTP status message.
        val message = body?.let(::messageOf) ?: body?.takeIf { it.isNotBlank() } ?: response.message()
        return KontaktCloudException(message, response.code())
    }

    private fun messageOf(body: String): String? {
        return try {
            // Malformed JSON or a non-object body throws one of the two caught exceptions, and a
            // missing or null message gives null, so the raw body is used.
            JsonParser.parseString(body).asJsonObject.get("message")?.takeUnless { it.isJsonNull }?.asString
        } catch (e: JsonParseException) {
            null
        } catch (e: IllegalStateException) {
            null
        }
    }
}

fun handleHttpError(e: HttpException): Nothing {
    // Without an attached response, the exception's own message and code are used instead.
    throw e.response()?.let { ErrorUtils.prepareKontaktCloudException(it) } ?: KontaktCloudException(e.message(), e.code())
}
