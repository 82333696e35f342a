/*
 * Supplies the calls hub's pieces: the first card wrapping CallsHubControls, an empty-history
 * placeholder, one row per CallRecord, and helpers that open a call page in an in-app WebView or
 * hand a URL to another app. A row's tap branches on callType. SIM_CALL dials peerId through
 * SimCallManager and shows any failure in a toast, while every other type goes to
 * onStartOnlineCall with title, id and true. The WebView grants camera and microphone only to
 * origins whose scheme, host and port equal callUrl's.
 */
package ir.selnomex.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.PhoneDisabled
import androidx.compose.material.icons.filled.SimCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The calls hub's first card: group call, invite link and the call quality ([CallsHubControls]). */
@Composable
internal fun CallsHubQualityPanel(
    palette: GlassPalette,
    context: Context,
    onStartOnlineCall: (String, String, Boolean) -> Unit,
    records: MutableState<List<CallRecord>>,
    session: UserSession,
    callQuality: MutableState<String>
) {
    // The card adds only framing; the records, session and quality states pass through to
    // CallsHubControls unchanged.
    GlassCard(modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp), cornerRadius = 22.dp) {
        CallsHubControls(context, onStartOnlineCall, records, session, palette, callQuality)
    }
}

/** Shown in place of the history while no call has been recorded. */
@Composable
internal fun CallsEmptyPlaceholder(palette: GlassPalette) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Default.PhoneDisabled, null, Modifier.size(52.dp), palette.textSecondary.copy(alpha = 0.45f))
        // A padding-only Spacer leaves a 10 dp gap between icon and text.
        Spacer(Modifier.padding(top = 10.dp))
        Text("هنوز تماسی ثبت نشده است", color = palette.textSecondary, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}

/**
 * One history row. A tap calls again: a SIM call through [SimCallManager], any other call in the
 * app, in the room the record names.
 */
@Composable
internal fun CallRecordRow(
    record: CallRecord,
    context: Context,
    onStartOnlineCall: (String, String, Boolean) -> Unit,
    palette: GlassPalette
) {
    // Only "SIM_CALL" counts as a phone call; "GROUP" and every other type redial in the app.
    val isSim = record.callType == "SIM_CALL"
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                if (isSim) {
                    // The Result's failure message goes into a toast, with a fixed fallback text
                    // when the message is null.
                    SimCallManager.placeDirectSimCall(context, record.peerId)
                        .onFailure { Toast.makeText(context, it.message ?: "تماس ناموفق بود", Toast.LENGTH_SHORT).show() }
                } else {
                    // Passes the title, the id and true.
                    onStartOnlineCall(record.peerTitle, record.peerId, true)
                }
            }
            .padding(horizontal = 18.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        LiquidAvatar(
            name = record.peerTitle.ifBlank { record.peerId },
            size = 44.dp,
            icon = when (record.callType) {
                "SIM_CALL" -> Icons.Default.SimCard
                "GROUP" -> Icons.Default.Groups
                else -> Icons.Default.Call
            }
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(record.peerTitle.ifBlank { record.peerId }, color = palette.textPrimary, style = MaterialTheme.typography.bodyLarge, maxLines = 1)
            Text(
                (if (record.isOutgoing) "↗ " else "↙ ") + "${formatDayHeader(record.timestamp)} ${formatTimeShort(record.timestamp)}",
                color = palette.textSecondary,
                style = MaterialTheme.typography.labelSmall
            )
        }
        Icon(Icons.Default.Call, null, tint = palette.accentStart)
    }
}

/**
 * The call page's WebView: JavaScript and DOM storage on, media may start without a tap, and the
 * call page's own camera/microphone requests are granted (the app holds CAMERA and RECORD_AUDIO).
 */
internal fun callWebView(context: Context, callUrl: String): WebView = WebView(context).apply {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.mediaPlaybackRequiresUserGesture = false
    webViewClient = WebViewClient()
    webChromeClient = object : WebChromeClient() {
        // Called for the page's camera or microphone requests. Each request must end in either
        // grant or deny.
        override fun onPermissionRequest(request: PermissionRequest) {
            // The call URL is parsed on each request, and the request's origin is compared field
            // by field.
            val home = Uri.parse(callUrl)
            val origin = request.origin
            if (origin.scheme.equals(home.scheme, ignoreCase = true) &&
                origin.host.equals(home.host, ignoreCase = true) &&
                origin.port == home.port
            ) {
                // Grants every resource this request lists.
                request.grant(request.resources)
            } else {
                // Requests from any other origin are refused, e.g. a frame served from another
                // host.
                request.deny()
            }
        }
    }
    // Loaded last, so the first page already runs with these settings and clients.
    loadUrl(callUrl)
}

/** Opens [url] in another app (the browser); nothing happens when no app can open it. */
internal fun launchExternalUrl(context: Context, url: String) {
    // runCatching means a URL no app can handle simply does nothing. FLAG_ACTIVITY_NEW_TASK lets a
    // non-activity context start the activity.
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
