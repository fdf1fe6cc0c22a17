/*
 * Binds each question of the first quiz content entry to a card row, tagging the card with its
 * position for accessibility. getCount sizes the list from that same entry, and updateContents
 * swaps the data and redraws.
 */
package com.veldazo.sdk.interaction.flashCards.quiz.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.flashCards.quiz.model.QuizModel

class QuizCardAdapter(context: Context?, private var contents: ArrayList<QuizModel.Contents>?) :
    ArrayAdapter<String>(context!!, R.layout.card_item_quiz) {

    override fun getView(position: Int, converterView: View?, parent: ViewGroup): View {
        var contentView = converterView!!
        val container = contentView.findViewById<View>(R.id.contentContainer) as CardView
        container.contentDescription = "FlashCard$position"

        contents?.let {
            // Only the first Contents entry is read, and position indexes its questionArray, so
            // position 2 shows the third question's front text.
            val questionText = it[0].questionArray[position].frontQuestionAnswer
            (contentView.findViewById<View>(R.id.question) as TextView).text = questionText
        }

        return contentView
    }

    override fun getCount(): Int {
        return contents?.let {
            // Zero when contents is null or empty; otherwise it is the size of the list that
            // getView indexes.
            if (it.isNotEmpty()) it[0].questionArray.size else 0
        } ?: 0
    }

    fun updateContents(contents: ArrayList<QuizModel.Contents>) {
        this.contents = contents
        this.notifyDataSetChanged()
    }
}
