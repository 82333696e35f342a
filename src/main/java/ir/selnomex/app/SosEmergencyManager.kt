/*
 * Composes an emergency SMS from the custom text, or a default, plus the last known location when
 * a location permission allows it. The message goes to one number as a single or multipart SMS.
 * The composed text is returned on success, and any exception becomes a failure. Unlike SmsEngine,
 * it does not check SEND_SMS first and uses the unscoped SmsManager.
 */
package ir.selnomex.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.telephony.SmsManager
import androidx.core.content.ContextCompat

object SosEmergencyManager {
    
    /**
     * ارسال پیامک اضطراری SOS به مخاطب اضطراری
     */
    fun sendSosSms(context: Context, phone: String, customText: String): Result<String> {
        return try {
            val cleanPhone = Directory.normalizePhone(phone)
            if (cleanPhone.length < 10) throw IllegalArgumentException("شماره مخاطب اضطراری معتبر نیست.")

            // تلاش برای دریافت موقعیت GPS
            var locationLink = "موقعیت GPS در دسترس نبود"
            // Either permission enables the lookup. Only cached fixes are read, with no fresh
            // request. GPS is tried first. Network is used when GPS gives null or throws, as it
            // does when only coarse location is granted.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                
                val locManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                val lastLoc = try { locManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER) } catch (e: SecurityException) { null }
                    ?: try { locManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) } catch (e: SecurityException) { null }

                if (lastLoc != null) {
                    // Coordinates become a map query link; otherwise the placeholder text stays.
                    locationLink = "https://maps.google.com/?q=${lastLoc.latitude},${lastLoc.longitude}"
                }
            }

            // Blank custom text is replaced by the default plea for help.
            val sosMessage = "🆘 [الو اضطراری]\n${customText.ifBlank { "نیاز فوری به کمک دارم!" }}\n📍 $locationLink"
            
            val smsManager = if (Build.VERSION.SDK_INT >= 31) {
                // A null service throws here and is caught below as a failure.
                context.getSystemService(SmsManager::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                SmsManager.getDefault()
            }

            val parts = smsManager.divideMessage(sosMessage)
            if (parts.size > 1) {
                smsManager.sendMultipartTextMessage(cleanPhone, null, parts, null, null)
            } else {
                smsManager.sendTextMessage(cleanPhone, null, sosMessage, null, null)
            }
            
            // Returns the exact text sent so the caller can show it.
            Result.success(sosMessage)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
