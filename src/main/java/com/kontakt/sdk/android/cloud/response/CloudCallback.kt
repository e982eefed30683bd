/*
 * Receives the outcome of an asynchronous cloud call: the converted result on success, or a
 * KontaktCloudException on failure.
 */
package com.kontakt.sdk.android.cloud.response

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException

interface CloudCallback<T> {

    fun onSuccess(response: T)

    fun onError(exception: KontaktCloudException)

}
