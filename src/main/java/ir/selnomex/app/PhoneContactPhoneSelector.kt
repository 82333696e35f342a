/*
 * Returns a contact's phone field, typed as Any, for each contact it receives.
 */
package ir.selnomex.app

private data object PhoneContactPhoneSelector : (PhoneContactItem) -> Any {
    override fun invoke(item: PhoneContactItem): Any {
        return item.phone
    }
}
