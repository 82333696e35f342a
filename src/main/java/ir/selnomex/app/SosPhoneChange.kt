package ir.selnomex.app

/**
 * Example: "+98 912-345" becomes "+98912345"; a '+' is kept in any position.
 */
class SosPhoneChange(private val phone: androidx.compose.runtime.MutableState<String>) : (String) -> Unit {
    // Keeps only digits and '+', at most 14 characters
    override fun invoke(it: String) { phone.value = it.filter { c -> c.isDigit() || c == '+' }.take(14) }
}
