package com.kontakt.sdk.android.common

/** The bytes of a file downloaded from the cloud. */
class FileData private constructor(val bytes: ByteArray) {

    companion object {
        @JvmStatic
        fun of(bytes: ByteArray) = FileData(bytes)

        @JvmStatic
        fun empty() = FileData(ByteArray(0))
    }
}
