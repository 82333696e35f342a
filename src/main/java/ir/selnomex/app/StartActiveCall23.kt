/*
 * Starts a call by storing a Triple in activeCall. The Triple holds the first argument, then a URL
 * built by OnlineBackend.buildCallUrl from r, session.publicId and v, then v.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class StartActiveCall23(private val session: UserSession, private val activeCall: MutableState<Triple<String, String, Boolean>?>) : (String, String, Boolean) -> Unit {
    override fun invoke(t: String, r: String, v: Boolean) {
                                    writeTriple(activeCall, Triple(t, OnlineBackend.buildCallUrl(r, session.publicId, v), v))
                                }
    }
