/*
 * Draws one lazy-list item as a glass card for sending mesh messages, photos and live voice. Two
 * text fields write through remembered setters into the shared target-id and message state. A send
 * button, a photo-picker button and a voice button each get an action object built from that same
 * state, the mesh manager, the picker launcher or the context. The voice button reads the
 * recording flag to choose its icon and label. Because of this, its look follows whatever the
 * voice action writes to the flag.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The fields are state holders owned by the calling screen, so edits made here are visible to the
 * code that holds them. Changes to the recording flag show up on the next recomposition.
 */
class MeshOfflineItem(
    private val targetId: MutableState<String>,
    private val msgText: MutableState<String>,
    private val mesh: MeshManager,
    private val photoPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val palette: GlassPalette,
    private val context: Context,
    private val recording: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(it: LazyItemScope) {
        GlassCard(radius = 22.dp) {
                GlassTextField(
                    value = targetId.value,
                    onValueChange = remember{ TargetIdSetter(targetId) },
                    label = "آیدی مقصد (یا ALL)"
                )
                Spacer(Modifier.height(8.dp))
                GlassTextField(
                    value = msgText.value,
                    onValueChange = remember{ MessageTextSetter(msgText) },
                    label = "متن پیام مش رمزنگاری‌شده"
                )
                Spacer(Modifier.height(10.dp))
                LiquidButton(
                    onClick = SendMeshMessageAction(mesh, msgText, targetId),
                    modifier = Modifier.fillMaxWidth(),
                    icon = Icons.Default.Send,
                    text = "ارسال پیام مش"
                )
                Spacer(Modifier.height(10.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    OutlinedButton(
                        onClick = PhotoPickerLaunch(photoPicker),
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(14.dp)
                    ) {
                        PhotoButtonContent(palette).invoke(this)
                    }
                    OutlinedButton(
                        onClick = VoiceRecordAction(context, mesh, recording),
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(14.dp)
                    ) {
                        Icon(
                            if (recording.value) Icons.Default.Stop else Icons.Default.Mic,
                            null,
                            modifier = Modifier.size(18.dp),
                            tint = palette.textPrimary
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            if (recording.value) "ارسال بی‌سیم 📡" else "واکی‌تاکی زنده 🎙️",
                            color = palette.textPrimary
                        )
                    }
                }
            }

    }
}
