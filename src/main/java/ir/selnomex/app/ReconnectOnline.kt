/*
 * A no-argument callback that calls reconnectOnline with its captured scope, context, session and
 * session-update callback. It turns the status and error states into setter lambdas, so the
 * results land in those two states.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

private class ReconnectOnline(private val scope: CoroutineScope, private val context: Context, private val session: UserSession, private val onUpdateSession: (UserSession) -> Unit, private val onlineStatusState: MutableState<String>, private val onlineErrorText: MutableState<String>) : () -> Unit {
    override fun invoke() {
                            reconnectOnline(scope, context, session, onUpdateSession, { onlineStatusState.value = it }, { onlineErrorText.value = it })
                        }
    }
