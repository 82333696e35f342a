/*
 * Places a phone call to a contact by public id: the number is resolved through Directory, a
 * SIM_CALL record is logged in Store, then the call or dialer starts.
 */
package ir.selnomex.app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat

object SimCallManager {
    /**
     * Any failure, including an unresolved number, is returned inside the Result instead of
     * thrown.
     */
    fun placeDirectSimCall(context: Context, targetPublicId: String): Result<Unit> = runCatching {
        // Known contact number first, otherwise treat the id itself as a phone number
        val normalized = Directory.resolvePhoneInternal(targetPublicId) ?: run {
            val raw = Directory.normalizePhone(targetPublicId)
            // Only a normalized id of 10 or more characters is accepted; a 9-character one gives
            // null and the error.
            if (raw.length >= 10) raw else null
        } ?: error("شماره مخاطب برای تماس سیم‌کارتی یافت نشد.")
        val permissionGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CALL_PHONE
        ) == PackageManager.PERMISSION_GRANTED
        // Without the call permission, fall back to opening the dialer
        val action = if (permissionGranted) Intent.ACTION_CALL else Intent.ACTION_DIAL
        val intent = Intent(action, Uri.parse("tel:$normalized")).apply {
            // Allows starting the activity from a non-Activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        Store.addCallRecord(
            context,
            CallRecord(
                peerId = targetPublicId,
                peerTitle = targetPublicId,
                callType = "SIM_CALL"
            )
        )
        // Runs after the record is saved, so a failed launch still leaves a logged call.
        context.startActivity(intent)
    }

    /**
     * Keeps only developer accounts from a lookup that includes them.
     */
    fun getConferenceMembers(myPublicId: String): List<PublicProfile> {
        return Directory.getPeerPublicProfiles(myPublicId, includeDevs = true).filter { it.isDeveloperAccount }
    }
}
