/*
 * Prefixes a name with an at sign, so "bot" becomes "@bot".
 */
package ir.selnomex.app

private object MentionFormatter : Function1<String, CharSequence> {
    override fun invoke(name: String): CharSequence {
        return "@${name}"
    }
}
