/*
 * Returns the contact's phone field, usable as a selector function.
 */
package ir.selnomex.app

fun selectPhone(it: PhoneContactItem)= it.phone
