/*
 * Click callback for one answer option: it scores a point when selected equals correct, then
 * advances idx or, on the last question, sets done.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** گزینه پاسخ */
class TriviaQuizAnswer(
    private val selected: Int,
    private val correct: Int,
    private val questions: List<Triple<String, List<String>, Int>>,
    private val score: MutableIntState,
    private val idx: MutableIntState,
    private val done: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (selected == correct) setTriviaQuizScore(score, triviaQuizScore(score) + 1)
        // With 5 questions at idx 4, the check 5 < 5 fails, so idx stays 4 and only done changes.
        if (triviaQuizIdx(idx) + 1 < questions.size) {
            setTriviaQuizIdx(idx, triviaQuizIdx(idx) + 1)
        } else {
            setTriviaQuizDone(done, true)
        }
    }
}
