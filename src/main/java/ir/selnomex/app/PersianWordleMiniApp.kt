/*
 * Starts a Persian Wordle round by picking a random secret word and keeping the guesses, the typed
 * word and the won flag in remembered states. The same state holders, the keyboard rows and the
 * word list go unchanged into the board item, so the board works on one shared game state.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** The secret words: five Persian letters each, all typeable on the keyboard rows below. */
private val persianWordleTargets = listOf(
    "پرنده", "آسمان", "ستاره", "دریچه", "گنجشک", "کبوتر", "مدرسه", "پنجره", "دوستی",
    "شیرین", "باران", "ایران", "فرشته", "آینده", "لبخند", "سیاره", "بستنی",
)

/** The on-screen keyboard, top row first, in the order of the Persian standard layout. */
private val persianWordleRow1 = listOf("ض", "ص", "ث", "ق", "ف", "غ", "ع", "ه", "خ", "ح", "ج", "چ")
private val persianWordleRow2 = listOf("ش", "س", "ی", "ب", "ل", "ا", "ت", "ن", "م", "ک", "گ")
private val persianWordleRow3 = listOf("ظ", "ط", "ز", "ر", "ذ", "د", "پ", "و", "ژ", "آ")

/**
 * Puts the column content inside a Column and passes every list and state through unchanged.
 */
@Composable
internal fun PersianWordleBoardContent(
    palette: GlassPalette,
    row1: List<String>,
    row2: List<String>,
    row3: List<String>,
    won: MutableState<Boolean>,
    secret: MutableState<String>,
    guesses: MutableState<List<String>>,
    current: MutableState<String>,
    allTargets: List<String>,
) {
    Column { PersianWordleColumnContent(palette, row1, row2, row3, won, secret, guesses, current, allTargets) }
}

/** Persian Wordle: guess the five-letter word in six tries. */
@Composable
fun PersianWordleMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    // random() runs only once, because remember keeps the secret for as long as this composable
    // stays in composition.
    val secret = remember { mutableStateOf(persianWordleTargets.random()) }
    val guesses = remember { mutableStateOf<List<String>>(emptyList()) }
    val current = remember { mutableStateOf("") }
    val won = remember { mutableStateOf(false) }
    GameMiniAppColumn {
        // The header item gets only onBack and none of the game state.
        item { with(PersianWordleMiniAppHeaderItem(onBack)) { invoke() } }
        item {
            with(PersianWordleBoardItem(palette, persianWordleRow1, persianWordleRow2, persianWordleRow3, won, secret, guesses, current, persianWordleTargets)) { invoke() }
        }
    }
}
