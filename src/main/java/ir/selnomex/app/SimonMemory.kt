package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Colour pads are numbered 0 to 3; the sequence lists the pads to press in order. */
internal fun readSimonSequence(sequence: MutableState<List<Int>>): List<Int> = sequence.value

internal fun writeSimonSequence(sequence: MutableState<List<Int>>, value: List<Int>) {
    sequence.value = value
}

internal fun readSimonUserStep(userStep: MutableIntState): Int = userStep.intValue

internal fun writeSimonUserStep(userStep: MutableIntState, value: Int) {
    userStep.intValue = value
}

internal fun readSimonBest(best: MutableIntState): Int = best.intValue

internal fun writeSimonBest(best: MutableIntState, value: Int) {
    best.intValue = value
}

internal fun writeSimonStatus(status: MutableState<String>, value: String) {
    status.value = value
}

/**
 * Lights the pads of seq one after another (litIndex is -1 between them). showing stays true
 * while it plays, so the pads take no answers until it ends.
 */
internal fun simonMemoryPlaySequence(
    scope: CoroutineScope,
    showing: MutableState<Boolean>,
    status: MutableState<String>,
    litIndex: MutableState<Int>,
    seq: List<Int>,
) {
    scope.launch {
        showing.value = true
        writeSimonStatus(status, "دنباله را به خاطر بسپارید...")
        delay(400)
        for (pad in seq) {
            litIndex.value = pad
            delay(550)
            litIndex.value = -1
            delay(200)
        }
        showing.value = false
        writeSimonStatus(status, "نوبت شماست! (مرحله ${seq.size})")
    }
}
