/*
 * Maps a gallery media item to the string form of its uri.
 */
package ir.selnomex.app

private object MediaUriToString : (DeviceGalleryMedia) -> String {
    override fun invoke(it: DeviceGalleryMedia): String = it.uri.toString()
}
