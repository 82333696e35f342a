package ir.selnomex.app

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

/**
 * Wraps the profile card content in a glowing glass card. It holds no state of its own and passes
 * every field straight through to ProfileScreenColumnContent.
 */
class ProfileGlassCardItem(
    private val session: UserSession,
    private val palette: GlassPalette,
    private val isVipUser: Boolean,
    private val strings: AloStrings,
    private val showFullOwnAvatar: MutableState<Boolean>,
    private val avatarPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val activeEditorMode: MutableState<String?>,
    private val postPhotoPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val musicPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val isPlayingMusic: MutableState<Boolean>,
    private val musicPlayer: MutableState<MediaPlayer?>,
    private val context: Context
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        GlassCard(
            radius = 24.dp,
            enableGlow = true
        ) {
            // Runs in the card's content scope; every state it changes is one of the holders
            // passed in.
            ProfileScreenColumnContent(
                session,
                palette,
                isVipUser,
                strings,
                showFullOwnAvatar,
                avatarPicker,
                activeEditorMode,
                postPhotoPicker,
                musicPicker,
                isPlayingMusic,
                musicPlayer,
                context
            )
        }
    }
}
