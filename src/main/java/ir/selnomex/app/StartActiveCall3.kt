/*
 * Fills activeCall through writeTriple with the first argument, the call URL that
 * OnlineBackend.buildCallUrl makes from r, the session's publicId and v, and v itself.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class StartActiveCall3(private val session: UserSession, private val activeCall: MutableState<Triple<String, String, Boolean>?>) : (String, String, Boolean) -> Unit {
    override fun invoke(t: String, r: String, v: Boolean) {
                                                            writeTriple(activeCall, Triple(t, OnlineBackend.buildCallUrl(r, session.publicId, v), v))
                                                        }
    }
