package ir.selnomex.app

import java.io.File

/** Reads the freshly-recorded audio [recordedFile]'s bytes. */
internal suspend fun readRecordedBytes(recordedFile: File): ByteArray = recordedFile.readBytes()
