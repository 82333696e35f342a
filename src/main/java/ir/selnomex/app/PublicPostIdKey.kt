/*
 * Key function that identifies a public post by its id alone.
 */
package ir.selnomex.app

internal object PublicPostIdKey : (PublicPost) -> Any {
    override fun invoke(post: PublicPost): Any = post.id
}
