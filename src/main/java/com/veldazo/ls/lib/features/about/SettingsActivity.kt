/*
 * Shows app settings in which each switch mirrors whether a runtime permission is granted;
 * currently the only one is the microphone. Permission state is re-read on every onResume, so
 * returning from the system app-details page updates the switch. The switch is never toggled by
 * touch; pressing it opens the system settings page instead.
 */
package com.veldazo.ls.lib.features.about

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.widget.CompoundButton
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.switchmaterial.SwitchMaterial
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.utils.HelperFunctions

class SettingsActivity : AppCompatActivity() {

    /**
     * The order must match getPermissionMenu(): entry i is shown by switch i.
     */
    private fun getPermissionList() =
        arrayListOf(
            Manifest.permission.RECORD_AUDIO
        )

    private fun getPermissionMenu() =
        arrayListOf<CompoundButton>(
            findViewById<SwitchMaterial>(R.id.toggleMicrophone)
        )


    override fun onResume() {
        super.onResume()
        checkPermissions()
        AnalyticsApplication.sendFireBaseScreen(this, "settings", "SettingsActivity" )
        AnalyticsApplication.sendFireBaseEvent(this,  "settings", "SettingsActivity" )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_settings)

        // Consuming ACTION_DOWN stops the switch from flipping locally, and all other actions
        // return false.
        findViewById<SwitchMaterial>(R.id.toggleMicrophone).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {

                    openAppSettings()
                    return@setOnTouchListener true
                }
            }
            false
        }

        findViewById<ImageView>(R.id.settingsBack).setOnClickListener {
            onBackPressed()
        }

    }

    private fun openAppSettings() {

        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Builds a package URI so the settings page opens on this app's details.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    private fun togglePermissions(img: CompoundButton, allow: Boolean) {
        img.isChecked = allow
    }

    private fun checkPermissions() {
        var actions = 0
        // actions++ inside the call advances the index, so actions - 1 below is the permission
        // just checked. For example, with one permission, index 0 is checked and the loop ends at
        // 1.
        while (actions < getPermissionList().size) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    getPermissionList()[actions++]
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                togglePermissions(getPermissionMenu()[actions - 1], true)
            } else
                togglePermissions(getPermissionMenu()[actions - 1], false)
        }
    }
}
