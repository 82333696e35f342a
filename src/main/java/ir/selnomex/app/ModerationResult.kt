/*
 * Pairs a moderation decision with a message, plus optional image data as base64 text and JPEG
 * bytes, both empty by default.
 */
package ir.selnomex.app

data class ModerationResult(
    val decision: ModerationDecision,
    val message: String,
    val base64: String = "",
    val jpegBytes: ByteArray = byteArrayOf()
)
