package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** قرار دادن متن ورودی بین || (متن پیش‌فرض اگر خالی باشد) */
internal class WrapInputTextAction(private val inputText: MutableState<String>) : () -> Unit {
    override fun invoke() {
        val t = inputText.value
        // Blank or whitespace-only input gets the placeholder; "hi" becomes "||hi||".
        inputText.value = "||" + t.ifBlank { "متن محرمانه" } + "||"
    }
}
