/*
 * Holds a video's title, uid and sender; embedUrl inserts uid into a fixed frame URL.
 */
package ir.selnomex.app

data class AparatVideo(
    val title: String,
    val uid: String,
    val senderName: String
) {
    val embedUrl: String
        get() = "https://www.aparat.com/video/video/embed/videohash/$uid/vt/frame"
}
