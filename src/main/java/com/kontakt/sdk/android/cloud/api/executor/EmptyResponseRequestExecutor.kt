/*
 * Runs a request whose body is ignored, either blocking, through a callback, or suspending.
 * Subclasses supply the Retrofit Call or the suspending request, and only success or failure is
 * reported.
 */
package com.kontakt.sdk.android.cloud.api.executor

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException
import com.kontakt.sdk.android.cloud.response.CloudCallback
import com.kontakt.sdk.android.cloud.util.ErrorUtils
import com.kontakt.sdk.android.cloud.util.handleHttpError
import java.io.IOException
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

internal abstract class EmptyResponseRequestExecutor {

    @Throws(IOException::class, KontaktCloudException::class)
    fun execute() {
        // Each execute takes a fresh Call, since a Retrofit Call can be executed only once.
        val response = prepareCall().execute()

        if (!response.isSuccessful) {
            throw ErrorUtils.prepareKontaktCloudException(response)
        }
    }

    abstract fun prepareCall(): Call<Void>

    fun execute(callback: CloudCallback<Void?>) {
        prepareCall().enqueue(CloudCallbackWrapper(callback))
    }

    suspend fun executeSuspending() {
        try {
            val response = makeSuspendingRequest()
            // A suspend call that returns Response does not throw on a non-2xx status. The failure
            // is therefore wrapped in HttpException here and reaches the same handleHttpError
            // path.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (e: HttpException) {
            handleHttpError(e)
        }
    }

    abstract suspend fun makeSuspendingRequest(): Response<Unit>
}
