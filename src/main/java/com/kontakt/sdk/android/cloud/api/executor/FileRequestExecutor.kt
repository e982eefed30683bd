/*
 * Downloads a response body as FileData, either blocking, through a callback, or suspending.
 * Subclasses provide the Retrofit Call or the suspending request, and each path reads the whole
 * body into a byte array.
 */
package com.kontakt.sdk.android.cloud.api.executor

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException
import com.kontakt.sdk.android.cloud.response.CloudCallback
import com.kontakt.sdk.android.cloud.util.ErrorUtils
import com.kontakt.sdk.android.cloud.util.handleHttpError
import com.kontakt.sdk.android.common.FileData
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.HttpException

internal abstract class FileRequestExecutor {

    @Throws(IOException::class, KontaktCloudException::class)
    open fun execute(): FileData {
        val response = prepareCall().execute()
        return if (response.isSuccessful) {
            // A successful response with no body yields FileData.empty() instead of failing.
            response.body()?.let { FileData.of(it.bytes()) } ?: FileData.empty()
        } else {
            throw ErrorUtils.prepareKontaktCloudException(response)
        }
    }

    protected abstract fun prepareCall(): Call<ResponseBody>

    open fun execute(callback: CloudCallback<FileData>) {
        prepareCall().enqueue(FileDataCallbackWrapper(callback))
    }

    open suspend fun executeSuspending(): FileData {
        // coroutineScope waits for its async child before it returns, so the later await only
        // fetches bytes that are already read on Dispatchers.IO.
        return (@Suppress("DeferredResultUnused") coroutineScope {
            try {
                val body = makeSuspendingRequest()
                async(Dispatchers.IO) {
                    return@async FileData.of(body.bytes())
                }
            } catch (e: HttpException) {
                handleHttpError(e)
            }
        }).await()
    }

    protected abstract suspend fun makeSuspendingRequest(): ResponseBody
}
