/*
 * Wraps a callback for calls that carry no body; a successful response reaches the callback as
 * null, whatever the body holds.
 */
package com.kontakt.sdk.android.cloud.api.executor

import com.kontakt.sdk.android.cloud.response.CloudCallback

internal class CloudCallbackWrapper(callback: CloudCallback<Void?>) : ResponseCallbackWrapper<Void, Void?>(callback) {

    override fun convert(body: Void?): Void? = null
}
