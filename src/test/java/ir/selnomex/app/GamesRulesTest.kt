/*
 * Tests one rule of each game by calling its plain functions and click-action classes with
 * mutableStateOf holders, then reading those holders afterwards. No composition is started. Each
 * test creates its own state. Tests that need coroutines make their own scope, and the Simon test
 * cancels its scope at the end.
 */
package ir.selnomex.app

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.compose.runtime.mutableLongStateOf
import kotlinx.coroutines.Dispatchers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** One rule of each game, played through the game's own code. */
@RunWith(RobolectricTestRunner::class)
class GamesRulesTest {
    @Test
    fun game2048MergesOncePerMoveAndScores() {
        // Moving LEFT turns row one, 2 2 2 2, into 4 4, because each tile merges only once per
        // move. Row two, 0 4 0 4, becomes 8, and row three's 8 only stays where it is. The points
        // gained are 4 + 4 + 8 = 16. Moving RIGHT packs row one as 0 0 4 4.
        val board = listOf(2, 2, 2, 2, 0, 4, 0, 4, 8, 0, 0, 0, 0, 0, 0, 0)
        val (moved, gained) = game2048Shift(board, "LEFT")
        assertEquals(listOf(4, 4, 0, 0, 8, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 0), moved)
        assertEquals(16, gained)
        assertEquals(listOf(0, 0, 4, 4), game2048Shift(board, "RIGHT").first.take(4))
    }

    @Test
    fun wordleGuessIsMarkedLetterByLetter() {
        val secret = mutableStateOf("باران")
        // ا is elsewhere in the word, ی is not in it, ر ا ن are in place.
        assertEquals(listOf(1, 0, 2, 2, 2), "ایران".indices.map { persianWordleMark("ایران"[it].toString(), it, secret.value) })
        val current = mutableStateOf("ایران")
        val guesses = mutableStateOf<List<String>>(emptyList())
        val won = mutableStateOf(false)
        // The click object is built around the holders and invoked at once. A wrong guess is added
        // to guesses without winning. The right guess sets won and clears current.
        PersianWordleSubmitClick(current, guesses, won, secret)()
        assertEquals(listOf("ایران"), guesses.value)
        assertFalse(won.value)
        current.value = "باران"
        PersianWordleSubmitClick(current, guesses, won, secret)()
        assertTrue(won.value)
        assertEquals("", current.value)
    }

    @Test
    fun snakeGrowsOnFoodAndDiesOnWall() {
        // The head is first, at (5,5), moving by (0,1) onto the food at (5,6). One step grows the
        // snake to four cells and scores 1, which also raises best to 1.
        val snake = mutableStateOf(listOf(5 to 5, 5 to 4, 5 to 3))
        val food = mutableStateOf(5 to 6)
        val dir = mutableStateOf(0 to 1)
        val score = mutableIntStateOf(0)
        val best = mutableIntStateOf(0)
        val gameOver = mutableStateOf(false)
        val running = mutableStateOf(true)
        snakeArcadeStep(14, snake, food, dir, score, best, gameOver, running)
        assertEquals(listOf(5 to 6, 5 to 5, 5 to 4, 5 to 3), snake.value)
        assertEquals(1, score.intValue)
        assertEquals(1, best.intValue)
        // After the left turn, the assertions expect five steps to keep the snake alive on the
        // 14-cell board and the sixth to end the game and stop the run.
        SnakeSetLeftDir(dir)()
        repeat(5) { snakeArcadeStep(14, snake, food, dir, score, best, gameOver, running) }
        assertFalse(gameOver.value)
        snakeArcadeStep(14, snake, food, dir, score, best, gameOver, running)
        assertTrue(gameOver.value)
        assertFalse(running.value)
    }

    @Test
    fun ticTacToeDeclaresWinnerAndComputerTakesWinningMove() {
        // X fills the top row, so X is the winner.
        assertEquals("X", ticTacToeWinner(listOf("X", "X", "X", "O", "O", "", "", "", "")))
        val board = mutableStateOf(listOf("O", "O", "", "X", "X", "", "", "", ""))
        val turn = mutableStateOf("X")
        val vsAi = mutableStateOf(true)
        // X fails to block; the computer wins at cell 2 rather than blocking X at cell 5.
        TicTacToeCellClick(8, board, turn, vsAi)()
        assertEquals("O", board.value[2])
        assertEquals("O", ticTacToeWinner(board.value))
    }

    @Test
    fun simonSequenceGrowsAfterACorrectRound() {
        // This scope has its own Job and is cancelled at the end, so nothing launched from it
        // outlives the test.
        val scope = CoroutineScope(Job())
        val sequence = mutableStateOf(listOf(2))
        val userStep = mutableIntStateOf(0)
        val best = mutableIntStateOf(0)
        // Answering 2 matches the one-step sequence, so the round is complete. The sequence grows
        // to two entries with 2 still first, the player's step resets to 0, and best becomes 1.
        SimonAnswerAction(2, RuntimeEnvironment.getApplication(), sequence, userStep, best, scope, mutableStateOf(false), mutableStateOf(""), mutableStateOf(-1))()
        assertEquals(2, sequence.value.size)
        assertEquals(2, sequence.value[0])
        assertEquals(0, userStep.intValue)
        assertEquals(1, best.intValue)
        scope.cancel()
    }

    @Test
    fun rockPaperScissorsScoresEachRound() {
        val items = listOf("سنگ", "کاغذ", "قیچی")
        val my = mutableIntStateOf(0)
        val ai = mutableIntStateOf(0)
        val last = mutableStateOf("")
        // The opponent's pick is not fixed, so each of the 30 rounds works out the expected score
        // from the result text. A win adds one to my score, a loss adds one to the opponent's, and
        // any other result leaves both unchanged.
        repeat(30) {
            val before = my.intValue to ai.intValue
            RockPaperRoundAction(0, items, my, ai, last)()
            val expected = when {
                last.value.endsWith("شما بردید! 🎉") -> before.first + 1 to before.second
                last.value.endsWith("حریف برد! 😅") -> before.first to before.second + 1
                else -> before
            }
            assertEquals(expected, my.intValue to ai.intValue)
        }
        RockPaperResetAction(my, ai, last)()
        assertEquals(0 to 0, my.intValue to ai.intValue)
    }
    @Test
    fun memoryPairCountsOneMoveAndMatchesOrTurnsBack() {
        // Dispatchers.Unconfined runs launched work on the calling thread until it first suspends,
        // so its effects are visible on the next line.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val cards = mutableStateOf(listOf("🍎", "🍎", "🍌", "🍇"))
        val flipped = mutableStateOf<List<Int>>(emptyList())
        val moves = mutableIntStateOf(0)
        val matched = mutableStateOf<Set<Int>>(emptySet())
        val locked = mutableStateOf(false)
        // Cards 0 and 1 hold the same fruit and join matched.
        MemoryFlipAction(0, scope, flipped, moves, cards, matched, locked)()
        MemoryFlipAction(1, scope, flipped, moves, cards, matched, locked)()
        assertEquals(setOf(0, 1), matched.value)
        // Cards 2 and 3 differ. They count as the second move, leave matched unchanged and leave
        // the board locked.
        MemoryFlipAction(2, scope, flipped, moves, cards, matched, locked)()
        MemoryFlipAction(3, scope, flipped, moves, cards, matched, locked)()
        assertEquals(2, moves.intValue)
        assertEquals(setOf(0, 1), matched.value)
        assertTrue(locked.value)
    }

    @Test
    fun triviaScoresRightAnswersAndEndsAfterTheLastQuestion() {
        val questions = listOf(Triple("q1", listOf("a", "b"), 0), Triple("q2", listOf("a", "b"), 1))
        val score = mutableIntStateOf(0)
        val idx = mutableIntStateOf(0)
        val done = mutableStateOf(false)
        // Question one is answered with its correct index, 0, and scores. Question two is answered
        // 0 against a correct 1 and does not score. As the last question, it sets done.
        TriviaQuizAnswer(0, 0, questions, score, idx, done)()
        TriviaQuizAnswer(0, 1, questions, score, idx, done)()
        assertEquals(1, score.intValue)
        assertTrue(done.value)
    }

    @Test
    fun reactionTapTooEarlyResetsAndATapOnGoScores() {
        val state = mutableStateOf("WAIT")
        val goTime = mutableLongStateOf(0L)
        val last = mutableLongStateOf(0L)
        val best = mutableLongStateOf(0L)
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // A tap while the state is WAIT sends it back to IDLE.
        ReactionSpeedTapAction(scope, state, goTime, last, best)()
        assertEquals("IDLE", state.value)
        // With GO set 250 ms in the past, a tap records an elapsed time of at least 250 ms. best
        // starts at 0 and ends equal to that time.
        state.value = "GO"; goTime.longValue = System.currentTimeMillis() - 250
        ReactionSpeedTapAction(scope, state, goTime, last, best)()
        assertEquals("DONE", state.value)
        assertTrue(last.longValue >= 250)
        assertEquals(last.longValue, best.longValue)
    }
}
