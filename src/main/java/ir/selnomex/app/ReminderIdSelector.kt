/*
 * Function object that maps a reminder to its id, typed as Any.
 */
package ir.selnomex.app

private object ReminderIdSelector : (MessageReminderItem) -> Any {
    override fun invoke(it: MessageReminderItem) = it.id
}
