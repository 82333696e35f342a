/*
 * Handles the add-peer action in one of two ways. In mode 0 it normalizes and checks the phone
 * number, then saves an offline contact under the label or, if the label is blank, under the
 * phone. It then closes the dialog, bumps the refresh counter and opens that chat. Otherwise it
 * strips a leading @ from the typed public id, sets the resolving flag and hands the lookup to
 * resolvePeerAndAdd in a coroutine.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class AddPeerClickAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val addMode: MutableIntState,
    private val directPhone: MutableState<String>,
    private val directLabel: MutableState<String>,
    private val showAddOfflinePeerDialog: MutableState<Boolean>,
    private val refreshTick: MutableIntState,
    private val activeSmsChatId: MutableState<String>,
    private val targetPid: MutableState<String>,
    private val resolving: MutableState<Boolean>,
    private val session: UserSession
) : () -> Unit {
    override fun invoke() {
        // Mode 0 adds a peer directly by phone number; otherwise the public id is resolved.
        if (addMode.intValue == 0) {
            val phone = Directory.normalizePhone(directPhone.value)
            // A number shorter than ten characters after normalization only shows a toast and
            // saves nothing.
            if (phone.length < 10) {
                Toast.makeText(context, "شماره موبایل معتبر وارد کنید.", Toast.LENGTH_SHORT).show()
                return
            }
            val label = directLabel.value.trim()
            val id = label.ifBlank { phone }
            Directory.saveOfflineUser(context, id, phone)
            showAddOfflinePeerDialog.value = false
            refreshTick.intValue += 1
            activeSmsChatId.value = id
            return
        }
        val pid = targetPid.value.trim().removePrefix("@")
        // Ids with fewer than three characters after trimming and prefix removal are ignored
        // without any feedback.
        if (pid.length < 3) {
            return
        }
        resolving.value = true
        scope.launch {
            resolvePeerAndAdd(context, session, pid, resolving, showAddOfflinePeerDialog, refreshTick, activeSmsChatId)
        }
    }
}
