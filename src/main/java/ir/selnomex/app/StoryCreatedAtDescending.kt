/*
 * Orders stories newest first by comparing createdAt in reverse.
 */
package ir.selnomex.app

private class StoryCreatedAtDescending : Comparator<StoryItem> {

    override fun compare(a: StoryItem, b: StoryItem): Int {
        return compareValues(b.createdAt, a.createdAt)
    }
}
