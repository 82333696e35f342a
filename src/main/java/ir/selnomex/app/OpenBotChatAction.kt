package ir.selnomex.app

import android.content.Context

private class OpenBotChatAction(private val context: Context, private val bot: CustomBot, private val session: UserSession, private val onOpenBotChat: (OnlineRoom) -> Unit) : () -> Unit {
    override fun invoke() {
        Store.recordBotVisit(context, bot.id, session.publicId)
        val room = OnlineBackend.botToRoom(bot)
        // Room is saved before the callback, so the opened chat already exists in Store.
        Store.saveOnlineRoom(context, room)
        onOpenBotChat(room)
    }
}
