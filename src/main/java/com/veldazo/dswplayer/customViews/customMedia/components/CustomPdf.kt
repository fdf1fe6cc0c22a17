/*
 * A clickable PDF placeholder that, once pdfUrl is set, hands the rewritten URL to an external
 * viewer through ACTION_VIEW.
 */
package com.veldazo.dswplayer.customViews.customMedia.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.veldazo.dswplayer.R

class CustomPdf @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var pdfUrl: String = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_pdf_dsw, this, true)
        setOnClickListener {
            // With an empty URL the tap is ignored.
            if (pdfUrl.isNotEmpty()) {
                Intent(Intent.ACTION_VIEW).apply {
                    // The URL is rewritten by ChangeDSWAssetsUrl.changeUrl before parsing.
                    // startActivity throws if no installed app handles the URI.
                    data = Uri.parse(ChangeDSWAssetsUrl.changeUrl(pdfUrl))
                    context.startActivity(this)
                }
            }
        }
    }
}
