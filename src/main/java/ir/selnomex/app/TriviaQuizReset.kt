package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** شروع دوباره کوییز از سوال اول با امتیاز صفر */
class TriviaQuizReset(
    private val idx: MutableIntState,
    private val score: MutableIntState,
    private val done: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Reset all three; leaving done true would keep the quiz marked finished.
     */
    override fun invoke() {
        setTriviaQuizIdx(idx, 0)
        setTriviaQuizScore(score, 0)
        setTriviaQuizDone(done, false)
    }
}
