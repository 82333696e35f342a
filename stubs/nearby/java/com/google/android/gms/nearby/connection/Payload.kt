/*
 * Stand-in for Nearby Connections' Payload (play-services-nearby is not served by the registry):
 * bytes or a file, handed to the receiving client in the same process as it was sent.
 */
package com.google.android.gms.nearby.connection

import android.os.ParcelFileDescriptor

class Payload private constructor(val type: Int, private val bytes: ByteArray?, private val file: File?) {
    val id: Long = java.util.UUID.randomUUID().mostSignificantBits
    object Type {
        const val BYTES = 1
        const val FILE = 2
    }

    /** A file payload: from a java.io.File, or from a descriptor (then it has no java.io.File). */
    class File internal constructor(private val javaFile: java.io.File?, val parcelFileDescriptor: ParcelFileDescriptor?) {
        fun asJavaFile(): java.io.File? = javaFile
    }

    fun asBytes(): ByteArray? = bytes
    fun asFile(): File? = file

    companion object {
        @JvmStatic fun fromBytes(bytes: ByteArray) = Payload(Type.BYTES, bytes, null)

        @JvmStatic fun fromFile(javaFile: java.io.File): Payload {
            if (!javaFile.isFile) throw java.io.FileNotFoundException(javaFile.path)
            return Payload(Type.FILE, null, File(javaFile, null))
        }

        @JvmStatic fun fromFile(pfd: ParcelFileDescriptor) = Payload(Type.FILE, null, File(null, pfd))
    }
}
