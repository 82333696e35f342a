/*
 * Routes audio by proximity: near readings switch to communication mode with the speakerphone off,
 * far readings restore normal mode with the speakerphone on. start registers this listener once,
 * events flip the routing, and stop unregisters and restores speaker output. Service lookups are
 * lazy, and failures leave them null or are swallowed.
 */
package ir.selnomex.app

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager

class ProximityAudioController(private val context: Context) : SensorEventListener {
    private val sensorManager by lazy { runCatching { context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager }.getOrNull() }
    private val proximitySensor by lazy { runCatching { sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY) }.getOrNull() }
    private val audioManager by lazy { runCatching { context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager }.getOrNull() }
    private var active = false

    fun start() {
        runCatching {
            val sensor = proximitySensor ?: return
            // The active flag stops repeated start calls from registering twice; stop does nothing
            // unless start got past this point.
            if (active) return
            active = true
            sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun stop() {
        if (!active) return
        active = false
        runCatching {
            sensorManager?.unregisterListener(this)
            audioManager?.mode = AudioManager.MODE_NORMAL
            audioManager?.isSpeakerphoneOn = true
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val distance = event?.values?.firstOrNull() ?: return
        val max = runCatching { proximitySensor?.maximumRange }.getOrNull() ?: 5f
        // Near needs the reading below both the sensor's range and 4: with range 5, a reading of 0
        // is near and 5 is far; a missing range falls back to 5.
        val near = distance < max && distance < 4f

        runCatching {
            if (near) {
                audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
                audioManager?.isSpeakerphoneOn = false
            } else {
                audioManager?.mode = AudioManager.MODE_NORMAL
                audioManager?.isSpeakerphoneOn = true
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
