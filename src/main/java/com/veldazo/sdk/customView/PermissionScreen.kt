package com.veldazo.sdk.customView

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import com.veldazo.sdk.R

/**
 * Full-screen notice shown over a recording screen while RECORD_AUDIO is denied (layout
 * permission_dialog_fs); its button opens the app's settings page, where the permission can be
 * granted. The screen hides it again on resume once granted.
 */
class PermissionScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.permission_dialog_fs, this, true)
        isClickable = true
        findViewById<Button>(R.id.accessButton).setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        }
    }
}
