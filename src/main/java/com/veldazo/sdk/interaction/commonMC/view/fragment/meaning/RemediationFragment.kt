/*
 * Builds a remediation screen on top of WatchFragment. newInstance packs the remediation model's
 * text and media lists into the argument bundle, and view inflation is left to the parent. Before
 * the parent's setup runs, onViewCreated turns on media autoplay and shows the next button. A tap
 * on next stops downloads and playback, then asks the callback to start remediation. Other clicks
 * go to the parent.
 */
package com.veldazo.sdk.interaction.commonMC.view.fragment.meaning

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.commonMC.viewModel.CommonMCViewModel

class RemediationFragment : WatchFragment() {

    companion object {
        val TAG: String = RemediationFragment::class.java.simpleName

        fun newInstance(rModelData: CommonMCViewModel.RemediationModelData): RemediationFragment {
            val fragment = RemediationFragment()
            val bundle = Bundle()
            // The remediation text goes under the "question" key. Each text key is paired with a
            // media list under the same key plus "Media".
            bundle.putString("question", rModelData.remediation)
            bundle.putParcelableArrayList("questionMedia", rModelData.remediationMedia)
            bundle.putString("example", rModelData.exampleText)
            bundle.putParcelableArrayList("exampleMedia", rModelData.exampleMedia)
            bundle.putString("description", rModelData.descriptionText)
            bundle.putParcelableArrayList("descriptionMedia", rModelData.descriptionMedia)
            bundle.putString("instruction", rModelData.instruction)
            bundle.putParcelableArrayList("instructionMedia", rModelData.instructionMedia)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads this.view, which is set once onCreateView has returned. Autoplay is set before
        // super.onViewCreated runs.
        this.view!!.findViewById<BaseGenericView>(R.id.customMedia).isAutoPlay = true
        showNextButton()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nextButton -> {
                // isClicked blocks repeat taps: a second tap within 100 ms only logs "Re-clicked".
                if (!isClicked) {
                    Log.e("Button", "Clicked")
                    isClicked = true
                    imageLoaded = false
                    // Downloads tagged with this name and the current playback are torn down
                    // before the callback is invoked.
                    DownloadTask().onDestroy("RemediationFragment")
                    CurrentlyPlaying.onDestroy()
                    // If callback is null, the safe call skips it, but the teardown above has
                    // already happened.
                    callback?.startMCRemediation()
                    // Allow the button to be clicked again after a short delay
                    Handler(Looper.getMainLooper()).postDelayed({
                        isClicked = false
                    }, 100)
                } else
                    Log.e("Button", "Re-clicked")

            }
            else -> super.onClick(v)
        }
    }
}
