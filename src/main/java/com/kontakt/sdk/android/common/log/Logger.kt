/*
 * Writes debug messages to Android's log under one fixed tag for the whole library.
 */
package com.kontakt.sdk.android.common.log

import android.util.Log

object Logger {

    private const val TAG = "KontaktSDK"

    @JvmStatic
    fun d(message: String) {
        Log.d(TAG, message)
    }
}
