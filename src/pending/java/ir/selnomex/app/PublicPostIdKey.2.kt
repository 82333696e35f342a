package ir.selnomex.app

/**
 * Keys lazy-list items by post id, so ids must be unique.
 */
private object PublicPostIdKey : (PublicPost) -> Any {
    override fun invoke(post: PublicPost): Any = post.id
}
