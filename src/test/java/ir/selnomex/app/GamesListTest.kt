package ir.selnomex.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The games reached from the start (Services tab → games list → a game), and the two games whose
 * rules live only in their screens: Sudoku and two-player chess.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class GamesListTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val host = AppHarness.PlainHost(compose)

    @Before fun fresh() = AppHarness.freshStore()

    private fun tap(text: String) {
        compose.onAllNodesWithText(text).onFirst().performClick()
        compose.mainClock.advanceTimeBy(1000)
    }

    /** A Sudoku square the player may still fill: tappable, empty, and not a button. */
    private val emptySquare = isEnabled() and hasClickAction() and
        SemanticsMatcher("empty square") { SemanticsProperties.Text !in it.config && SemanticsProperties.Role !in it.config }

    @Test
    fun sudokuOpensFromTheServicesGamesListAndIsSolvedSquareBySquare() {
        AppHarness.launchSignedIn(compose, AppHarness.account("gamer")).use {
            compose.mainClock.autoAdvance = false
            compose.mainClock.advanceTimeBy(1500)
            tap("خدمات")
            // The games row sits low in the hub, under the floating tab bar at phone size; the
            // list's scroll-by animates and never ends on a paused clock, so jump to its card.
            compose.onNode(hasScrollToIndexAction()).performScrollToIndex(3)
            compose.mainClock.advanceTimeBy(1000)
            tap("تمامی ۱۱ بازی درون\u200cبرنامه\u200cای یکجا")
            tap("سودوکو فکری")
            val puzzle = "530070000600195000098000060800060003400803001700020006060000280000419005000080079"
            val solution = "534678912672195348198342567859761423426853791713924856961537284287419635345286179"
            val open = puzzle.indices.filter { puzzle[it] == '0' }
            assertEquals(open.size, compose.onAllNodes(emptySquare).fetchSemanticsNodes().size)
            for (i in open) {
                compose.onAllNodes(emptySquare).onFirst().performClick()
                compose.mainClock.advanceTimeBy(20)
                compose.onAllNodes(hasText(solution[i].toString()) and isEnabled() and hasClickAction()).onLast().performClick()
                compose.mainClock.advanceTimeBy(20)
            }
            compose.mainClock.advanceTimeBy(500)
            compose.onNodeWithText("آفرین! جدول را حل کردید 🎉").assertExists()
        }
    }

    @Test
    fun chessMovesAnyPieceAnywhereAndResets() {
        host.show { ChessMiniApp {} }
        compose.mainClock.advanceTimeBy(500)
        // A white pawn takes the black rook across the board: no rule stops it.
        compose.onAllNodesWithText("♙").onFirst().performClick()
        compose.onAllNodesWithText("♜").onFirst().performClick()
        compose.mainClock.advanceTimeBy(500)
        assertEquals(1, compose.onAllNodesWithText("♜").fetchSemanticsNodes().size)
        assertEquals(8, compose.onAllNodesWithText("♙").fetchSemanticsNodes().size)
        compose.onNodeWithText("بازنشانی شطرنج").performClick()
        compose.mainClock.advanceTimeBy(500)
        assertEquals(2, compose.onAllNodesWithText("♜").fetchSemanticsNodes().size)
    }
}
