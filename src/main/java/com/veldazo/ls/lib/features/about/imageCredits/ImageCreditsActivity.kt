/*
 * Reads a JSON array of credit levels from the app assets with Gson and shows one row per level in
 * a RecyclerView. Tapping a row's arrow or level text flips that item's collapsed flag in the
 * shared list and redraws every row. A row's credits block is visible only while collapsed is
 * true. Inside the block, up to three links appear, depending on which credit names contain Core,
 * Assessment or Workbook, ignoring case. Tapping a link finds the first matching CreditItem and
 * sends it as a Parcelable extra to LevelCreditsActivity. The adapter and holder are inner classes
 * so they can reach the activity's RecyclerView and moveToCreditsScreen.
 */
package com.veldazo.ls.lib.features.about.imageCredits

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.utils.HelperFunctions
import kotlinx.android.synthetic.main.activity_image_credits.*
import kotlin.text.Charsets

class ImageCreditsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this@ImageCreditsActivity)
        setContentView(R.layout.activity_image_credits)

        // The anonymous TypeToken carries the generic ArrayList element type, which Gson cannot
        // get from a plain class reference because of type erasure.
        val creditList =
            Gson().fromJson<ArrayList<ImageCreditsModelItem>>(
                readJSONFromAsset(),
                object : TypeToken<ArrayList<ImageCreditsModelItem?>?>() {}.type
            )

        creditsRecyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = ImageCreditsAdapter(this, creditList)
        creditsRecyclerView.adapter = adapter

        // The back view just finishes this activity, returning to whatever screen started it.
        aboutBack.setOnClickListener {
            this.finish()
        }

    }

    /**
     * Reads the whole image_credits.json asset as UTF-8 text. `use` closes the reader and its
     * stream even if readText throws. Any exception, such as a missing asset, is printed and
     * turned into a null result.
     */
    private fun readJSONFromAsset(): String? {
        return try {
            val `is` = assets.open("image_credits.json")
            val json: String =
                `is`.bufferedReader(Charsets.UTF_8).use { it.readText() }
            json
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * The adapter holds the same list instance that the holder mutates, so each level's expanded
     * state lives in the model items. Because of this, the state survives view recycling.
     */
    inner class ImageCreditsAdapter(
        val context: Context,
        val creditsList: ArrayList<ImageCreditsModelItem>
    ) :
        RecyclerView.Adapter<ImageCreditsAdapter.ImageCreditsHolder>() {

        /**
         * The view is inflated with attachToRoot false because RecyclerView attaches item views
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageCreditsHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_level_credits, parent, false)
            return ImageCreditsHolder(view)
        }

        override fun onBindViewHolder(holder: ImageCreditsHolder, position: Int) {
            val item = creditsList[position]
            if (item != null) {
                holder.bindDataToView(item, position)
            }
        }

        override fun getItemCount(): Int {
            return creditsList.size
        }

        /**
         * The holder is the click listener for all five of its clickable views. onClick tells them
         * apart by view id.
         */
        inner class ImageCreditsHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

            var credits: LinearLayout
            private var levelArrow: ImageView
            var levelText: TextView
            var coreCredits: TextView
            var coreCreditsLine: View
            private var assessmentCredits: TextView
            var assessmentCreditsLine: View
            private var workBookCredits: TextView
            var workBookCreditsLine: View

            /**
             * Views are looked up and listeners registered once per holder, not on every bind.
             */
            init {
                levelArrow = itemView.findViewById(R.id.levelOneArrow)
                credits = itemView.findViewById(R.id.creditsLayout)
                levelText = itemView.findViewById(R.id.levelOneText)
                coreCredits = itemView.findViewById(R.id.coreCreditsText)
                coreCreditsLine = itemView.findViewById(R.id.coreCreditsLine)
                assessmentCredits = itemView.findViewById(R.id.assessmentCreditsText)
                assessmentCreditsLine = itemView.findViewById(R.id.assessmentCreditsLine)
                workBookCredits = itemView.findViewById(R.id.workBookCreditsText)
                workBookCreditsLine = itemView.findViewById(R.id.workBookCreditsLine)


                levelArrow.setOnClickListener(this)
                levelText.setOnClickListener(this)
                coreCredits.setOnClickListener(this)
                assessmentCredits.setOnClickListener(this)
                workBookCredits.setOnClickListener(this)
            }

            /**
             * Every visible state is recomputed from the item on each bind, because holders are
             * reused across positions. For example, position 0 shows "Level 1".
             */
            fun bindDataToView(creditItem: ImageCreditsModelItem, position: Int) {
                levelText.text = "Level ${position + 1}"
                levelArrow.setImageResource(
                    if (creditItem.collapsed == true) R.drawable.ic_arrow_down_grey
                    else R.drawable.ic_arrow_right_grey
                )

                credits.visibility =
                    if (creditItem.collapsed == true) View.VISIBLE else View.GONE

                // All three links and their divider lines are hidden first. Otherwise a recycled
                // holder would keep links shown for a previous level.
                coreCredits.visibility = View.GONE
                coreCreditsLine.visibility = View.GONE
                assessmentCredits.visibility = View.GONE
                assessmentCreditsLine.visibility = View.GONE
                workBookCredits.visibility = View.GONE
                workBookCreditsLine.visibility = View.GONE

                // Each credit name is tested against all three keywords separately, so a name
                // containing both Core and Workbook shows two links. A null credit list leaves
                // every link hidden.
                creditItem.credit?.forEach { creditItem ->
                    if (creditItem?.name?.contains("Core", true) == true) {
                        coreCredits.visibility = View.VISIBLE
                        coreCreditsLine.visibility = View.VISIBLE
                    }
                    if (creditItem?.name?.contains("Assessment", true) == true) {
                        assessmentCredits.visibility = View.VISIBLE
                        assessmentCreditsLine.visibility = View.VISIBLE
                    }
                    if (creditItem?.name?.contains("Workbook", true) == true) {
                        workBookCredits.visibility = View.VISIBLE
                        workBookCreditsLine.visibility = View.VISIBLE
                    }
                }
            }

            override fun onClick(view: View?) {
                when (view!!.id) {
                    // Toggles the flag in the model, scrolls the list to this row, then rebinds
                    // all rows so the arrow icon and block visibility follow the new value.
                    levelArrow.id, levelText.id -> {
                        creditsList[adapterPosition].collapsed =
                            !creditsList[adapterPosition].collapsed!!
                        creditsRecyclerView.smoothScrollToPosition(adapterPosition)
                        notifyDataSetChanged()
                    }
                    coreCredits.id -> {
                        // find returns the first credit whose name contains Core, ignoring case.
                        // If there is none, the tap does nothing. The two branches below follow
                        // the same pattern for Assessment and Workbook.
                        val item = creditsList[adapterPosition].credit?.find { credit ->
                            credit?.name?.contains("Core", true) == true
                        }

                        if (item != null) {
                            moveToCreditsScreen(item)
                        }
                    }
                    assessmentCredits.id -> {
                        val item = creditsList[adapterPosition].credit?.find { credit ->
                            credit?.name?.contains("Assessment", true) == true
                        }

                        if (item != null) {
                            moveToCreditsScreen(item)
                        }
                    }
                    workBookCredits.id -> {
                        val item = creditsList[adapterPosition].credit?.find { credit ->
                            credit?.name?.contains("Workbook", true) == true
                        }

                        if (item != null) {
                            moveToCreditsScreen(item)
                        }
                    }
                }
            }

        }
    }

    private fun moveToCreditsScreen(credits: CreditItem) {
        val intent = Intent(this, LevelCreditsActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("credits", credits)
        intent.putExtras(bundle)
        startActivity(intent)
    }

}
