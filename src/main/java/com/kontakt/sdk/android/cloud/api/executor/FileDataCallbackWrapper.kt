/*
 * Wraps a callback for downloads: a successful body is read fully into memory as FileData. A
 * missing body becomes an empty FileData, never null.
 */
package com.kontakt.sdk.android.cloud.api.executor

import com.kontakt.sdk.android.cloud.response.CloudCallback
import com.kontakt.sdk.android.common.FileData
import okhttp3.ResponseBody

internal class FileDataCallbackWrapper(callback: CloudCallback<FileData>) : ResponseCallbackWrapper<ResponseBody, FileData>(callback) {

    override fun convert(body: ResponseBody?): FileData = body?.let { FileData.of(it.bytes()) } ?: FileData.empty()
}
