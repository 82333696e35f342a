/*
 * Synthesizes short feedback tones in memory and plays each one through a one-shot AudioTrack.
 * Each public play method checks the notification config, then passes frequencies, durations and a
 * volume to one of two generators. The generators build a 16-bit mono PCM buffer on a background
 * worker and hand it to writePcm. The executor has a single thread and writePcm sleeps until the
 * sound ends, so requests queue up and play one after another rather than overlapping.
 */
package ir.selnomex.app

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import java.util.concurrent.Executors
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sin

object AloSoundEngine {

    /**
     * Sets both buffer lengths and phase steps; for example, 75 ms gives 22050 * 75 / 1000 = 1653
     * samples after integer division.
     */
    private const val SAMPLE_RATE = 22050

    /**
     * One worker thread keeps synthesis and playback off the caller's thread and forces queued
     * sounds to play strictly in order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    // Sounds stay on if the notification config can't be read.
    private fun isSoundAllowed(context: Context): Boolean =
        runCatching {
            Store.loadNotificationConfig(context).let { it.enabled && it.soundEnabled }
        }.getOrDefault(true)

    fun playMessageSend(context: Context) {
        if (!isSoundAllowed(context)) return
        playChirp(580.0, 980.0, 75, 0.22)
    }

    fun playMessageReceive(context: Context) {
        if (!isSoundAllowed(context)) return
        playTwoTone(523.25, 783.99, 55, 85, 0.21)
    }

    fun playMessageDelete(context: Context) {
        if (!isSoundAllowed(context)) return
        playChirp(520.0, 240.0, 95, 0.20)
    }

    fun playVoiceRecordStart(context: Context) {
        if (!isSoundAllowed(context)) return
        playTwoTone(660.0, 990.0, 45, 65, 0.24)
    }

    fun playVoiceSend(context: Context) {
        if (!isSoundAllowed(context)) return
        playTwoTone(740.0, 1120.0, 50, 80, 0.24)
    }

    fun playVoicePlayStart(context: Context) {
        if (!isSoundAllowed(context)) return
        playChirp(440.0, 680.0, 65, 0.18)
    }

    fun playVoicePlayEnd(context: Context) {
        if (!isSoundAllowed(context)) return
        playTwoTone(680.0, 460.0, 55, 80, 0.18)
    }

    private fun playChirp(startFreq: Double, endFreq: Double, durationMs: Int, volume: Double) {
        executor.execute {
            runCatching {
                // Sample count for the whole sweep; the 75 ms send chirp gets 1653 samples.
                val n = SAMPLE_RATE * durationMs / 1000
                val pcm = ShortArray(n)
                // Phase is accumulated per sample, advancing by the current frequency each step,
                // so the waveform stays continuous while the frequency slides.
                var phase = 0.0
                for (i in pcm.indices) {
                    // t is the position within the sound, from 0 up to just under 1, and drives
                    // both the linear frequency slide and the envelope.
                    val t = i.toDouble() / n
                    val freq = startFreq + (endFreq - startFreq) * t
                    phase += 2.0 * PI * freq / SAMPLE_RATE
                    // sin(PI * t) starts and ends at zero so there is no click; exp(-1.8 * t)
                    // tilts the energy toward the start, e.g. at t = 0.5 the factor is 1 * 0.41.
                    val envelope = sin(PI * t) * exp(-t * 1.8)
                    // Envelope and volume keep the product within plus or minus 1, so scaling by
                    // Short.MAX_VALUE stays in 16-bit range.
                    pcm[i] = (sin(phase) * envelope * volume * Short.MAX_VALUE).toInt().toShort()
                }
                writePcm(pcm)
            }
        }
    }

    private fun playTwoTone(freq1: Double, freq2: Double, dur1Ms: Int, dur2Ms: Int, volume: Double) {
        executor.execute {
            runCatching {
                // Both tones share one buffer laid end to end; 55 ms and 85 ms give 1212 and 1874
                // samples.
                val n1 = SAMPLE_RATE * dur1Ms / 1000
                val n2 = SAMPLE_RATE * dur2Ms / 1000
                val pcm = ShortArray(n1 + n2)
                for (i in 0 until n1) {
                    val t = i.toDouble()
                    val envelope = sin((i.toDouble() / n1) * PI)
                    // Phase restarts at sample 0 in each segment; both envelopes are zero at the
                    // join, which hides the jump in phase.
                    pcm[i] = (sin(2.0 * PI * freq1 * t / SAMPLE_RATE) * envelope * volume * Short.MAX_VALUE).toInt().toShort()
                }
                for (i in 0 until n2) {
                    val t = i.toDouble()
                    // The second tone also decays, reaching about exp(-1.2), roughly 0.30, of its
                    // shape at the end.
                    val envelope = sin((i.toDouble() / n2) * PI) * exp(-(i.toDouble() / n2) * 1.2)
                    pcm[n1 + i] = (sin(2.0 * PI * freq2 * t / SAMPLE_RATE) * envelope * volume * Short.MAX_VALUE).toInt().toShort()
                }
                writePcm(pcm)
            }
        }
    }

    private fun writePcm(pcm: ShortArray) {
        // The buffer must hold the whole sound in static mode, so it is at least 2 bytes per
        // 16-bit sample even when the platform minimum is smaller.
        val minSize = AudioTrack.getMinBufferSize(
            SAMPLE_RATE,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        ).coerceAtLeast(pcm.size * 2)

        // Sonification usage and content type mark the output as a UI feedback sound rather than
        // media.
        val track = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .build()
            )
            .setBufferSizeInBytes(minSize)
            .setTransferMode(AudioTrack.MODE_STATIC)
            .build()
        try {
            // In static mode, the data is written into the track before play starts.
            track.write(pcm, 0, pcm.size)
            track.play()
            // Blocks the worker for the sound's length plus 35 ms, so the track is not released
            // mid-playback; 3086 samples give 139 + 35 = 174 ms.
            val sleepMs = (pcm.size * 1000L / SAMPLE_RATE) + 35L
            Thread.sleep(sleepMs)
        } finally {
            // Stop and release are wrapped separately, so a failing stop still lets release free
            // the track, even when write, play or sleep threw.
            track.runCatching { stop() }
            track.runCatching { release() }
        }
    }
}
