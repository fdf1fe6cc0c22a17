/*
 * Shows the custom_pdf layout and reacts to taps on the whole view. When pdfUrl is non-empty, the
 * url is passed through ChangeUrl.changeUrl, parsed into a Uri and sent as an ACTION_VIEW intent,
 * so an app that handles that uri opens it; an empty pdfUrl makes taps do nothing.
 */
package com.veldazo.sdk.customView.customMedia.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.veldazo.sdk.R
import com.veldazo.sdk.utils.ChangeUrl

class CustomPdf @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var pdfUrl: String = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_pdf, this, true)
        setOnClickListener {
            if (pdfUrl.isNotEmpty()) {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(ChangeUrl.changeUrl(pdfUrl))
                context.startActivity(i)
            }
        }
    }
}
