/*
 * Builds a display model for a practice category from parsed JSON by copying the header fields,
 * turning the first content entry's headwords into numbered word items, and converting each
 * content entry's HTML and media into adapter rows. The init block must fill headWordsList before
 * getContent runs, because paragraph processing indexes into it. headWordPos is shared state that
 * moves forward across all paragraphs, so headword markers are consumed strictly in numeric order.
 */
package com.veldazo.sdk.interaction.practice.model

import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.BaseGenericView.CustomMediaViewAdapterData
import com.veldazo.sdk.customView.customMedia.components.CustomParagraphView
import com.veldazo.sdk.interaction.practice.viewModel.helper.Contents
import com.veldazo.sdk.interaction.practice.viewModel.helper.PracticeCategoryJson
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

class PracticeCategoryModel(
    private val practiceJson: PracticeCategoryJson,
    val config: ConfigurationJson
) {
    var title: String
    var type: String
    var subType: String
    var content: Contents
    var forTodayAuthor: String?
    var forTodayTitleLink: String?
    var headWordsList: ArrayList<PracticeHeaderWord>
    var contents: ArrayList<Content>
    /**
     * Index of the next headword marker to convert; only getSpannableHeadWordText advances it.
     */
    private var headWordPos = 0
    var i = 0
    private var contentMediaList: ArrayList<CustomMediaViewData>? = null
    companion object {
        const val PRACTICE_HEADWORD = 7
    }

    /**
     * Headword entry keeping its position in headWordsList; text is later overwritten with anchor
     * HTML.
     */
    data class PracticeHeaderWord(
        val viewType: Int,
        val index: Int,
        var text: String,
        override var subType: String
    ) : CustomParagraphView.Word(viewType, text, subType)
    data class Content(
        val index: Int,
        val contentText: ArrayList<CustomMediaViewAdapterData>,
        val contentMedia: ArrayList<CustomMediaViewData>?
    )
    init {
        title = practiceJson.title ?: ""
        type = practiceJson.type ?: ""
        subType = practiceJson.subType ?: ""
        /**
         * Throws if contents is null or empty, so at least one entry is required.
         */
        content = practiceJson.contents?.get(0)!!
        forTodayAuthor = practiceJson.author?.name
        forTodayTitleLink = practiceJson.titleLink
        /**
         * Each headword gets view type 7, its list position and the category's subType; no
         * headwords gives an empty list.
         */
        headWordsList = practiceJson.contents?.get(0)?.headwords.orEmpty().mapIndexed {
            index, value -> PracticeHeaderWord(PRACTICE_HEADWORD, index, value, subType)
        } as ArrayList<PracticeHeaderWord>
        /**
         * Must run after headWordsList is assigned, since addResult reads and updates its entries.
         */
        this.contents = getContent()
    }

    /**
     * Produces one Content per JSON entry in order, with missing text treated as empty; null
     * contents yields an empty list.
     */
    private fun getContent(): ArrayList<Content> {
        val result = ArrayList<Content>();
        practiceJson.contents?.forEachIndexed { index, content ->
            if(content.contentMedia != null) contentMediaList = content.contentMedia
            val contentMedia = getContentMedia(content.content ?: "", content.contentMedia)
            result.add(Content(index, contentMedia, content.contentMedia))
        }
        return result;
    }

    private fun getContentMedia(content: String, contentMedia: ArrayList<CustomMediaViewData>?): ArrayList<CustomMediaViewAdapterData> {
        val result = ArrayList<CustomMediaViewAdapterData>()
        BaseGenericView.manipulateData(content, contentMedia, false).forEach { item ->
            when (item.type) {
                // Type 0 items are text: empty divs and opening divs become <br>, closing divs
                // vanish, and list items gain a leading &nbsp;, so "<div>a</div>" becomes "<br>a".
                0 -> {
                    val splitParagraphString = item.text
                        .replace("<div>&nbsp;</div>".toRegex(),"<br>")
                        .replace("<div><div>".toRegex(),"<br>")
                        .replace("<div(.*?)>".toRegex(),"<br>")
                        .replace("<li>".toRegex(),"<li>&nbsp;")
                        .replace("</div>".toRegex(),"")
                    addResult(result, splitParagraphString)
                }
                else -> {
                    // Non-text items are kept only when their media has a path.
                    if (item.media?.pathString != null)
                        result.add(item)
                }
            }
        }
        return result
    }
    /**
     * Always appends a type-5 row. Its word list holds the converted current headword if its
     * marker is present, otherwise the raw text as a view-type-0 word with index -1 when
     * non-blank, or nothing.
     */
    private fun addResult(result: ArrayList<CustomMediaViewAdapterData>, splitParagraphString: String){
        var headWords = ArrayList<PracticeHeaderWord>()
        i = headWordPos
        if (splitParagraphString.contains("<headword>$i</headword>")) {
            headWordsList[i].text = this.getSpannableHeadWordText(splitParagraphString)
            headWords.add(headWordsList[i])
            i++
        } else if (checkIfDataIsEmpty(splitParagraphString)) {
            headWords.add(PracticeHeaderWord(0, -1, splitParagraphString, subType))
        }
        result.add(CustomMediaViewAdapterData(5, "", null,  headWords ))
    }

    /**
     * True when anything other than whitespace and &nbsp; remains.
     */
    fun checkIfDataIsEmpty(splitParagraphString: String): Boolean{
        // Trimming runs before &nbsp; removal, so "&nbsp; &nbsp;" leaves a space and counts as
        // non-empty.
        return (splitParagraphString.trim().replace("&nbsp;".toRegex(), "")) != ""
    }

    // Turns the current headword marker into a link and advances to the next headword
    fun getSpannableHeadWordText(splitParagraphString: String): String {
        val headWordText = splitParagraphString
            .replace("<headword>", "[headword]")
            .replace("</headword>", "[/headword]");
        // Splits on whitespace or &nbsp;, pads ordinary words with spaces and replaces the current
        // marker with a link. With headword "cat", "see <headword>0</headword> now" gives " see <a
        // href="cat">cat</a> now ".
        val spannableText: String = headWordText
            .split(Regex("\\s|&nbsp;"))
            .joinToString(
                separator = "",
                transform = { word ->
                    if(word.contains("[headword]$headWordPos[/headword]")) {
                        word.replace(
                            "[headword]$headWordPos[/headword]",
                            "<a href=\"" + "${headWordsList[headWordPos].text}" + "\">"
                                    + "${headWordsList[headWordPos].text}" + "</a>"
                        ).also { headWordPos++ }
                    }
                    else " $word "
                })
        return spannableText
    }
}
