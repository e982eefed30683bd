package com.kontakt.sdk.android.cloud.exception

/**
 * A failed Kontakt Cloud request: the HTTP status code and the server's message, or the cause of a transport failure.
 */
class KontaktCloudException(
    message: String?,
    val errorCode: Int? = null,
    cause: Throwable? = null
) : Exception(message, cause)
