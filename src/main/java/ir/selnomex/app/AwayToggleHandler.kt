package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Switch handler for the offline auto-reply: stores the flag with the trimmed text and syncs the profile.
internal fun AwayToggleHandler(context: Context, scope: CoroutineScope, awayCfg: MutableState<FeaturesConfig>, awayText: MutableState<String>, session: UserSession): (Boolean) -> Unit {
    return fun(on: Boolean) {
        // Copies in the current trimmed text as well, so unsaved edits are kept whenever the
        // switch is flipped.
        awayCfg.value = awayCfg.value.copy(awayAutoReplyEnabled = on, awayMessageText = awayText.value.trim())
        FeatureStore.save(context, awayCfg.value)
        // Sync runs asynchronously; the toast appears without waiting for it.
        scope.launch { OnlineBackend.updateProfile(context, session) }
        Toast.makeText(context, if (on) "پاسخ خودکار آفلاین فعال شد ✓" else "پاسخ خودکار آفلاین غیرفعال شد", Toast.LENGTH_SHORT).show()
    }
}
