package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * Action in `TelegramChatScreen` that records a vote for option [idx] of a poll,
 * refreshes the messages and, for a quiz, tells whether the answer was correct.
 * The lambda signature is `() -> Unit`.
 */
internal class PollVoteAction(
    private val context: Context,
    private val room: OnlineRoom,
    private val msg: ChatMessage,
    private val idx: Int,
    private val messages: MutableState<List<ChatMessage>>
) : () -> Unit {
    override fun invoke() {
        Store.votePollLocal(context, room.id, msg.id, idx)
        // The list is reloaded from Store after the vote, so it shows the stored counts.
        messages.value = Store.getMessages(context, room.id)
        // A negative pollCorrectIndex means no correct answer is set, so no toast is shown.
        if (msg.pollIsQuiz && msg.pollCorrectIndex >= 0) {
            val isCorrect = idx == msg.pollCorrectIndex
            // The index is shown 1-based: index 0 reads as option 1.
            Toast.makeText(
                context,
                if (isCorrect) "پاسخ صحیح است! ✅" else "پاسخ صحیح گزینه ${msg.pollCorrectIndex + 1} بود.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
