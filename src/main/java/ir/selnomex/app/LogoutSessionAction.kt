/*
 * Adapts a string callback into logging out the session captured at construction; the string
 * argument is ignored.
 */
package ir.selnomex.app

private class LogoutSessionAction(
    private val onLogoutAccount: (UserSession) -> Unit,
    private val session: UserSession
) : (String) -> Unit {
    override fun invoke(it: String) {
        onLogoutAccount(session)
    }
}
