/*
 * Builds the swipeable type-in flash cards, one card per question in the first Contents entry.
 * Each card gets a Flexbox-laid RecyclerView with a fresh TypeInQuestionAdapter that shares this
 * adapter's callback, and updateContents swaps the data and asks the host to redraw.
 */
package com.veldazo.sdk.interaction.flashCards.typeIn.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.flashCards.typeIn.model.TypeInModel
import com.veldazo.sdk.utils.HelperFunctions

class TypeInCardAdapter(context: Context,
                        private var contents: ArrayList<TypeInModel.Contents>?, val callback: TypeInQuestionAdapter.Callback
) : ArrayAdapter<String>(context, R.layout.card_item_type_in) {

    lateinit var adapter: TypeInQuestionAdapter
    lateinit var recyclerView: RecyclerView


    /**
     * Expects a view to be passed in and never inflates one. Each call builds a new question
     * adapter, so the adapter and recyclerView fields hold whichever card was bound last.
     */
    override fun getView(position: Int,view: View?, parent: ViewGroup): View {
        val contentView = view!!
        contentView.findViewById<CardView>(R.id.contentContainer).contentDescription =
            "FlashCard$position"
        contents?.let {
            val cluesBuilder = StringBuilder()
            // The clue text is HTML-processed, split on each whitespace character and rejoined
            // with a space after every token. For example, "The ___ cat" becomes "The ___ cat ",
            // which the question adapter splits into four tokens, the last one empty.
            val clues = HelperFunctions.setHtml(it[0].questionArray[position].frontQuestion!!).split("\\s".toRegex())
            clues.forEach {
                cluesBuilder.append("$it ")
            }

            adapter = TypeInQuestionAdapter(
                contentView.context, "$cluesBuilder", callback, it[0].questionArray[position].contentId!!
            )
            val manager = FlexboxLayoutManager(contentView.context)
            recyclerView = contentView.findViewById(R.id.questionList)

            manager.justifyContent =
                JustifyContent.CENTER
            recyclerView.layoutManager = manager
            recyclerView.adapter = adapter
        }
        return contentView
    }

    override fun getCount(): Int {
        // Counts only the first Contents entry's questions, and null or empty contents give zero
        // cards.
        return if (contents == null) 0 else if (contents!!.isEmpty()) 0 else contents!![0].questionArray.size
    }

    /**
     * update the card with the new contents
     */
    fun updateContents(contents: ArrayList<TypeInModel.Contents>) {
        this.contents = contents
        notifyDataSetChanged()
    }

}
