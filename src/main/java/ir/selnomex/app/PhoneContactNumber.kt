package ir.selnomex.app

/**
 * Pulls the phone field from a contact item, typed loosely as Any.
 */
object PhoneContactNumber : (PhoneContactItem) -> Any? {
    override fun invoke(it: PhoneContactItem) = it.phone
}
