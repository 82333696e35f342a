/*
 * Checks FinglishConverter. Conversion ignores letter case, collapses runs of spaces and keeps the
 * Latin question mark. Persian script and text containing a URL are not flagged as Finglish.
 */
package ir.selnomex.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FinglishConverterTest {
    @Test
    fun finglishSentenceBecomesPersianAndPersianIsNotTakenForFinglish() {
        assertTrue(FinglishConverter.looksLikeFinglish("salam khobi?"))
        assertEquals("سلام خوبی?", FinglishConverter.toPersian("Salam   khobi?"))
        assertEquals("خارید", FinglishConverter.toPersian("kharid"))
        assertFalse(FinglishConverter.looksLikeFinglish("سلام خوبی؟"))
        assertFalse(FinglishConverter.looksLikeFinglish("see https://x.example"))
    }
}
