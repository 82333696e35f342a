/*
 * Maps a contact to its phone string, which is the value the selection sets store.
 */
package ir.selnomex.app

private object PhoneKeySelector : Function1<PhoneContactItem, String> {
    override fun invoke(it: PhoneContactItem): String = it.phone
}
