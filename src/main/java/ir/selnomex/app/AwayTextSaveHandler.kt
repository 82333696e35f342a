/*
 * Builds the save callback for the away-message field; the live field keeps its untrimmed text,
 * while the stored config receives the trimmed copy.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Saves the trimmed offline auto-reply text and syncs the profile.
internal fun AwayTextSaveHandler(context: Context, scope: CoroutineScope, awayCfg: MutableState<FeaturesConfig>, awayText: MutableState<String>, session: UserSession): () -> Unit {
    return fun() {
        val text = awayText.value.trim()
        awayCfg.value = awayCfg.value.copy(awayMessageText = text)
        FeatureStore.save(context, awayCfg.value)
        // Runs in the background, so the toast shows before the profile sync finishes or fails.
        scope.launch { OnlineBackend.updateProfile(context, session) }
        Toast.makeText(context, "متن پاسخ خودکار ذخیره شد ✓", Toast.LENGTH_SHORT).show()
    }
}
