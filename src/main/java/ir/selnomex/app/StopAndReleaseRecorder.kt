package ir.selnomex.app

import android.media.MediaRecorder

/**
 * Stops and releases [activeRecorder].
 *
 * Each step is wrapped in [runCatching] so a `stop()`/`release()` failure never
 * throws; the result of the release step is returned.
 */
internal suspend fun stopAndReleaseRecorder(activeRecorder: MediaRecorder?): Result<Unit?> {
    runCatching { activeRecorder?.stop() }
    // Release still runs if stop failed, because the stop result is discarded.
    return runCatching { activeRecorder?.release() }
}
