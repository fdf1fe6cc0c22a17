/*
 * Renders an HTML string into a TextView after trimming it and removing tabs.
 */
package com.veldazo.dswplayer.helpers

import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.veldazo.dswplayer.utils.Constants

infix fun TextView.replaceHtmlTags(text: String) {
    val spannedText = HtmlCompat.fromHtml(
        text.trim().replace(Constants.nbspTag, "&#160;").replace(Constants.nbspTag, "")
            .replace("\t", ""), HtmlCompat.FROM_HTML_MODE_LEGACY
    )
    // Trimming the parsed text drops edge whitespace that HTML parsing can add.
    this.text = spannedText.trim()
}
