package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Marks letter ch at column col of a guess against the secret: 2 for the right letter in the right
 * place, 1 for a letter found elsewhere in the secret, 0 otherwise. For example, with secret ABCDE
 * and guess EBXYZ, column 1 is 2, column 0 is 1, and X, Y and Z are 0. Assumes the secret has at
 * least col + 1 characters.
 */
internal fun persianWordleMark(ch: String, col: Int, secret: String): Int = when {
    ch == secret[col].toString() -> 2
    ch.isNotEmpty() && secret.contains(ch) -> 1
    else -> 0
}

/** Locks the typed word in as the next guess, marks the round won when it is the secret, and clears the input. */
internal fun submitPersianWordleGuess(
    current: MutableState<String>,
    guesses: MutableState<List<String>>,
    won: MutableState<Boolean>,
    secret: MutableState<String>,
) {
    val guess = current.value
    guesses.value = guesses.value + guess
    won.value = guess == secret.value
    current.value = ""
}
