/*
 * Shows flash card rows built from the first element of one of two content lists:
 * present-pronounce data or ASR-retrieval data. getCount decides which list sets the row count,
 * getView fills each row's question and description, and the update methods swap a list and
 * redraw.
 */
package com.veldazo.sdk.interaction.flashCards.presentPronounce.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.flashCards.presentPronounce.model.PresentPronounceModel
import com.veldazo.sdk.interaction.flashCards.retrieveASR.model.RetrieveASRModel
import com.veldazo.sdk.utils.HelperFunctions

class PresentPronounceAdapter(
  context: Context?,
  private var contents: ArrayList<PresentPronounceModel.Contents>?,
  private var retrieveContents: ArrayList<RetrieveASRModel.Contents>?
) : ArrayAdapter<String>(
  context!!, R.layout.card_item_pp_asr
) {
  override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
    // A non-null view must be passed in, since none is inflated here. Position 3 gets the
    // description "FlashCard3".
    val content_container: CardView = contentView!!.findViewById(R.id.contentContainer) as CardView
    content_container.setContentDescription("FlashCard$position")
    contents?.let {
      val question: TextView = contentView.findViewById(R.id.question) as TextView
      question.text =
        HelperFunctions.Companion.setHtml(it[0].questionArray[position].frontQuestion!!)
    }
    // Runs after the contents block, so when both lists are set its question and description win.
    // A do-over card gets "FlashCardDoOver3".
    retrieveContents?.let {
      if (it[0].questionArray[position].doOverCard) {
        val content_container: CardView =
          contentView.findViewById(R.id.contentContainer) as CardView
        content_container.setContentDescription("FlashCardDoOver$position")
      }
      val question: TextView = contentView.findViewById(R.id.question) as TextView
      question.text =
        HelperFunctions.Companion.setHtml(it[0].questionArray[position].frontQuestion!!)
    }
    return contentView
  }

  override fun getCount(): Int {
    // A non-null contents list wins even when empty: empty contents plus a retrieve list of 5
    // questions gives 0 rows.
    return contents?.let {
      if (!it.isEmpty()) it[0].run { this.questionArray.size } else 0
    } ?: retrieveContents?.let {
      if (!it.isEmpty()) it[0].run { this.questionArray.size } else 0
    } ?: 0
  }

  fun updateContents(contents: ArrayList<PresentPronounceModel.Contents>) {
    this.contents = contents
    notifyDataSetChanged()
  }

  fun updateRetrieveContents(contents: ArrayList<RetrieveASRModel.Contents>) {
    this.retrieveContents = contents
    notifyDataSetChanged()
  }
}
