/*
 * Renders a scrollable list of sources and reports taps by source id. SourceList turns each
 * SourceUiDto into a SourceListItem row that shows an optional icon, a name and a trailing arrow,
 * with a gray divider under each row. A tap on a row calls the itemClick callback with that row's
 * sourceId, unchanged.
 */
package ui.sourcesettings.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.menu.SourceUiDto
import app.protocol.SourceType
import fusion.link.remote.R

@Composable
fun SourceList(
    sources: List<SourceUiDto>,
    itemClick : (sourceId: Int) -> Unit){

    MaterialTheme() {

        LazyColumn(
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp)
        ) {
            items(sources) {

                val id = it.sourceId
                val imageResId = it.imageResId
                // Bluetooth sources ignore their own name and show the localized string resource
                // instead; every other source type shows it.name exactly as given.
                val name = if(it.sourceType == SourceType.Bluetooth)
                    stringResource(id = R.string.TXT_BLUETOOTH_STR)
                else
                    it.name

                SourceListItem(
                    sourceId = id,
                    imageResId = imageResId,
                    sourceName = name,
                    itemClick = itemClick
                )
                // The divider is emitted after every item, including the last one, so the list
                // also ends with a line.
                Divider(color = Color.Gray, thickness = 0.5.dp)
            }
        }
    }
}

/**
 * Draws one 72dp row; sourceId is used only as the argument handed to itemClick.
 */
@Composable
fun SourceListItem(
    sourceId: Int,
    imageResId: Int,
    sourceName: String,
    itemClick : (sourceId: Int) -> Unit)
{
    // The clickable modifier comes before padding, so the whole row, including its 8dp inner
    // padding, responds to taps.
    Row(

        modifier = Modifier
            .height(72.dp)
            .clickable {
                itemClick(sourceId)
            }
            .padding(8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // 0 means the source has no icon
        if (imageResId != 0) {
            Image(
                painterResource(id = imageResId), null,
                modifier = Modifier.size(60.dp, 48.dp).padding(end = 8.dp)
            )
        }

        // weight(1F) gives the name all the width left after the icon and arrow, which keeps the
        // arrow pinned to the row's end.
        Text(
            text = sourceName,
            color = Color.White,
            modifier = Modifier.weight(1F),
            fontSize = 20.sp,
            fontFamily = FontFamily.SansSerif,
        )

        // The trailing arrow is drawn for every row, whether or not the source has an icon.
        Image(painterResource(id = R.drawable.param_arrow), null,
            modifier = Modifier.padding(end = 8.dp).size(16.dp, 16.dp)
        )
    }
}
