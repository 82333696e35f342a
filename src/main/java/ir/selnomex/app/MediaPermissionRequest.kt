/*
 * Picks the media read permissions for the running Android version, requests them only if one is
 * ungranted, then shows the attach sheet.
 */
package ir.selnomex.app

import android.content.Context
import android.os.Build

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

private class MediaPermissionRequest(
    private val mediaPermLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>,
    private val context: Context,
    private val showAttachSheet: MutableState<Boolean>
) : () -> Unit {
    // Asks for the media read permissions when any is missing, then opens the attach sheet.
    override fun invoke() {
        // On API 33 and higher, images and videos are requested separately; older versions use the
        // single storage permission.
        val perms = if (Build.VERSION.SDK_INT >= 33)
            arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO)
        else arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        if (perms.any { ContextCompat.checkSelfPermission(context, it) !=
                android.content.pm.PackageManager.PERMISSION_GRANTED })
            mediaPermLauncher.launch(perms)
        // This runs without waiting for the permission result, because launch only starts the
        // request.
        showAttachSheet.value = true
    }
}
