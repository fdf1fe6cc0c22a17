/*
 * A collapsible panel: tapping the header hides it and reveals a body holding secondaryMedia, and
 * the Continue button folds the body back. Both paths stop playback through CurrentlyPlaying and
 * report the change through Callbacks.hideBaseView, with false when the body opens and true when
 * it closes.
 */
package com.veldazo.dswplayer.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.veldazo.dswplayer.customViews.customMedia.CurrentlyPlaying
import com.veldazo.dswplayer.databinding.SecondaryViewBinding

@Suppress("UNUSED_EXPRESSION")
class SecondaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * JvmName renames the property setter so that on the JVM it does not clash with the explicit
     * setCallback method below.
     */
    @set:JvmName("assignCallback") var callback: Callbacks? = null
    fun setCallback(callback: Callbacks?) { this.callback = callback }

    private val binding: SecondaryViewBinding =
        SecondaryViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This block can use binding because initialisers and init blocks run in declaration order;
     * moving it above binding would touch binding before inflation.
     */
    init {
        with(binding) {
            binding.secondaryContentHeader.setOnClickListener(this@SecondaryView)
            binding.Continue.setOnClickListener(this@SecondaryView)
            callback?.hideBaseView(false)
            secondaryMedia.isAudioInSecondary = true
        }
    }

    override fun onClick(v: View?) {
        // A null view or any other id falls through and does nothing.
        when (v?.id) {
            binding.secondaryContentHeader.id -> {
                CurrentlyPlaying.playingInstant?.let { it.stopPlaying() }
                binding.secondaryMedia.smoothScrollToPosition(0)
                showContent()

            }
            binding.Continue.id -> {
                CurrentlyPlaying.stopPlaying()
                hideContent()
            }
        }
    }

    fun showContent() {
        binding.secondaryContentHeader.visibility = GONE
        binding.secondaryContentBody.visibility = VISIBLE
        CurrentlyPlaying.onResume()
        callback?.hideBaseView(false)
    }

    private fun hideContent() {
        binding.secondaryContentHeader.visibility = VISIBLE
        binding.secondaryContentBody.visibility = GONE
        CurrentlyPlaying.playingInstant?.let { it.stopPlaying() }
        callback?.hideBaseView(true)
    }



    interface Callbacks {
        fun closeInteractions()
        fun hideBaseView(show: Boolean)
    }

}
