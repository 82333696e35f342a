/*
 * A callable action that, for VIP users, stores a chosen profile colour and hands an updated
 * session to the caller; for other users it only shows a toast.
 */
package ir.selnomex.app

internal class SaveProfileColorAction(
    private val isVipUser: Boolean,
    private val context: android.content.Context,
    private val session: UserSession,
    private val hex: String,
    private val onUpdateSession: (UserSession) -> Unit,
    private val name: String
) : () -> Unit {
    override fun invoke() {
        // A non-VIP user gets a long toast; nothing is stored and onUpdateSession is not called.
        if (!isVipUser) {
            android.widget.Toast.makeText(
                context,
                "تغییر رنگ پروفایل و پس‌زمینه ریپلای مخصوص اشتراک الو پلاس است ✨",
                android.widget.Toast.LENGTH_LONG
            ).show()
        } else {
            // The colour is stored twice: keyed by the session's public id here, and inside the
            // saved session copy below.
            Store.saveCustomUserColorHex(context, session.publicId, hex)

            val updatedSessionWithColor = session.copy(profileColorHex = hex)
            // The session is saved before the callback runs, so the UI never gets a colour that
            // was not stored.
            Store.saveSession(context, updatedSessionWithColor)
            onUpdateSession(updatedSessionWithColor)

            // name is used only in this confirmation text; the stored value is hex.
            android.widget.Toast.makeText(
                context,
                "رنگ پروفایل به «$name» تغییر یافت ✓",
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }
}
