/*
 * Base of the callback wrappers: each subclass supplies only convert, and this class routes
 * Retrofit's two outcomes to the CloudCallback.
 */
package com.kontakt.sdk.android.cloud.api.executor

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException
import com.kontakt.sdk.android.cloud.response.CloudCallback
import com.kontakt.sdk.android.cloud.util.ErrorUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Hands a Retrofit call's outcome to a [CloudCallback], the body turned by [convert]. */
internal abstract class ResponseCallbackWrapper<B, T>(private val callback: CloudCallback<T>) : Callback<B> {

    abstract fun convert(body: B?): T

    override fun onResponse(call: Call<B>, response: Response<B>) {
        // Any 2xx status counts as success, so convert may receive a null body; every other status
        // goes through ErrorUtils, which looks for a message in the error body.
        if (response.isSuccessful) {
            callback.onSuccess(convert(response.body()))
        } else {
            callback.onError(ErrorUtils.prepareKontaktCloudException(response))
        }
    }

    override fun onFailure(call: Call<B>, t: Throwable) {
        // No HTTP response exists here, for example on an I/O error, so only the throwable's
        // message and the throwable itself as cause are passed on.
        callback.onError(KontaktCloudException(t.message, cause = t))
    }
}
