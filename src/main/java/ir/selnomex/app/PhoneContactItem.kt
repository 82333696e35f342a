/*
 * Pairs a phone contact's name and number with an optional public ID, null by default.
 */
package ir.selnomex.app

data class PhoneContactItem(
    val name: String,
    val phone: String,
    val registeredPublicId: String? = null
)
