/*
 * Checks under Robolectric that a CardView made in a light AppCompat-themed Activity takes its
 * default background from the cardview library's light background colour resource, which must
 * resolve at test time.
 */
package com.veldazo

import android.app.Activity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcePipelineTest {

    @Test
    fun cardViewFindsTheColoursPinnedForTheKeptCardviewR() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before the CardView is built, because the card reads its default
        // colours from the context's theme when it is constructed.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val card = CardView(activity)
        val light = ContextCompat.getColor(activity, androidx.cardview.R.color.cardview_light_background)
        assertEquals(light, card.cardBackgroundColor.defaultColor)
    }
}
