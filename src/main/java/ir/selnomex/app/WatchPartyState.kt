/*
 * Holds a shared video room's playback snapshot and estimates the current position from the time
 * of the last update.
 */
package ir.selnomex.app

data class WatchPartyState(
    val roomId: String,
    val hostPublicId: String = "",
    val videoUrl: String = "",
    val videoTitle: String = "",
    val isPlaying: Boolean = false,
    val positionMs: Long = 0L,
    val updatedAtMs: Long = 0L
) {
    fun effectivePositionMs(nowMs: Long = System.currentTimeMillis()): Long {
        // A paused or never-updated state returns the stored position, clamped at zero.
        if (!isPlaying || updatedAtMs <= 0L) return positionMs.coerceAtLeast(0L)
        // Time passed since the last update, capped at two minutes
        val elapsed = (nowMs - updatedAtMs).coerceIn(0L, 120_000L)
        // For example, positionMs 10_000 updated 5_000 ms ago while playing gives 15_000, and a
        // 300_000 ms gap adds only 120_000.
        return (positionMs + elapsed).coerceAtLeast(0L)
    }
}
