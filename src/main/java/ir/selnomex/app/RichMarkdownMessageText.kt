/*
 * Turns message text into a styled AnnotatedString and handles taps on its links, mentions and
 * hashtags. buildMarkdown styles the text in one regex pass, tags the clickable spans with string
 * annotations, and then adds search highlights over the resulting plain text. The composable
 * remembers that result and maps a tap's position, through the last text layout, to an annotation.
 */
package ir.selnomex.app

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

/** Web links in message text: http(s) only, up to the first space, quote or angle bracket. */
internal val SAFE_URL_REGEX = Regex("""https?://[^\s<>"']+""")

/**
 * Groups in order: 1 bold, 2 italic, 3 struck, 4 code, 5 URL, 6 mention (two or more ASCII
 * letters, digits or underscores) and 7 hashtag (Unicode letters, digits or underscores).
 * SAFE_URL_REGEX adds no group of its own, so this numbering holds. Matches do not overlap, so a
 * link inside **...** becomes bold text, not a link.
 */
private val MARKDOWN_TOKEN = Regex("""\*\*(.+?)\*\*|__(.+?)__|~~(.+?)~~|`([^`]+)`|(${SAFE_URL_REGEX.pattern})|(@[A-Za-z0-9_]{2,})|(#[\p{L}\p{N}_]+)""")

/**
 * A message's text with its light markdown drawn (**bold**, __italic__, ~~struck~~, `code`),
 * links, @mentions and #hashtags in [linkColor] and tappable, and each match of the in-chat
 * search [highlightQuery] marked. [onLongPress] is kept for callers; a long press reaches the bubble.
 */
@Composable
fun RichMarkdownMessageText(
    text: String,
    color: Color,
    linkColor: Color,
    style: TextStyle,
    highlightQuery: String = "",
    onUrlClick: (String) -> Unit = RichMarkdownStringCallbackOne,
    onMentionClick: (String) -> Unit = RichMarkdownStringCallbackTwo,
    onHashtagClick: (String) -> Unit = RichMarkdownStringCallbackThree,
    onLongPress: () -> Unit = RichMarkdownEmptyAction,
) {
    val annotated = remember(text, linkColor, color, highlightQuery) { buildMarkdown(text, linkColor, color, highlightQuery) }
    // Null until the first layout, so a tap before then is ignored.
    var layout by remember { mutableStateOf<TextLayoutResult?>(null) }
    Text(
        annotated,
        // Only a tap on a link, mention or tag is taken here; any other tap or a long press goes
        // on to the bubble (menu or multi-selection).
        Modifier.pointerInput(annotated) {
            awaitEachGesture {
                // The down is only observed and not consumed here, so the bubble's own gesture
                // handling still sees it.
                awaitFirstDown(requireUnconsumed = false)
                val up = waitForUpOrCancellation() ?: return@awaitEachGesture
                val offset = layout?.getOffsetForPosition(up.position) ?: return@awaitEachGesture
                // Only link, mention and hashtag spans carry annotations, so a tap on plain text
                // ends here unconsumed.
                val hit = annotated.getStringAnnotations(offset, offset).firstOrNull() ?: return@awaitEachGesture
                up.consume()
                when (hit.tag) {
                    "url" -> onUrlClick(hit.item)
                    "mention" -> onMentionClick(hit.item)
                    "hashtag" -> onHashtagClick(hit.item)
                }
            }
        },
        color = color,
        style = style,
        onTextLayout = { layout = it },
    )
}

private fun buildMarkdown(text: String, linkColor: Color, color: Color, query: String): AnnotatedString {
    val built = buildAnnotatedString {
        var last = 0
        for (m in MARKDOWN_TOKEN.findAll(text)) {
            append(text.substring(last, m.range.first))
            val g = m.groupValues
            when {
                // Groups of alternatives that did not match are empty strings, and every matched
                // group holds at least one character. The first non-empty group therefore names
                // the token.
                g[1].isNotEmpty() -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(g[1]) }
                g[2].isNotEmpty() -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(g[2]) }
                g[3].isNotEmpty() -> withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) { append(g[3]) }
                g[4].isNotEmpty() -> withStyle(SpanStyle(fontFamily = FontFamily.Monospace, background = color.copy(alpha = 0.12f))) { append(g[4]) }
                else -> {
                    val tag = when { g[5].isNotEmpty() -> "url"; g[6].isNotEmpty() -> "mention"; else -> "hashtag" }
                    // The annotation item is the whole match with its marker included, so "@ab_12"
                    // passes "@ab_12" to onMentionClick.
                    pushStringAnnotation(tag, m.value)
                    withStyle(SpanStyle(color = linkColor, textDecoration = if (tag == "url") TextDecoration.Underline else null)) { append(m.value) }
                    pop()
                }
            }
            // range.last is inclusive, hence the + 1.
            last = m.range.last + 1
        }
        append(text.substring(last))
    }
    if (query.isBlank()) return built
    return buildAnnotatedString {
        append(built)
        // Searches the styled plain text, where the markers are gone: "**hi**" becomes "hi", so
        // the query "hi" matches at 0. Each next search starts after the previous match, so "aaa"
        // with the query "aa" gets one highlight.
        var i = built.text.indexOf(query, ignoreCase = true)
        while (i >= 0) {
            addStyle(SpanStyle(background = linkColor.copy(alpha = 0.35f)), i, i + query.length)
            i = built.text.indexOf(query, i + query.length, ignoreCase = true)
        }
    }
}
