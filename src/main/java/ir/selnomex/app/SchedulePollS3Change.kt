/*
 * Copies each edit of the third poll option into its shared state.
 */
package ir.selnomex.app

class SchedulePollS3Change(private val s3: androidx.compose.runtime.MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { s3.value = it }
}
