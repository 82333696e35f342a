package ir.selnomex.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * An album message's pictures, two to a row (an odd last one takes the whole row). [paths] may
 * be web addresses, file paths or content URIs; a tap anywhere calls [onOpen].
 */
@Composable
fun GroupedMediaAlbumGrid(paths: List<String>, onOpen: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
        paths.chunked(2).forEach { row ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                row.forEach { path ->
                    AsyncImage(
                        model = path,
                        contentDescription = null,
                        modifier = Modifier.weight(1f).height(if (row.size == 1) 180.dp else 120.dp)
                            .clip(RoundedCornerShape(8.dp)).clickable(onClick = onOpen),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }
    }
}
