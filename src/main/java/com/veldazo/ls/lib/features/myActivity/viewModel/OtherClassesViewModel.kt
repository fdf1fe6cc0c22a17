/*
 * Fetches the user's classes page by page from a web service, drops encounter classes, and turns
 * each remaining JSON element into a display row with title, attendance status, local date text,
 * teacher, colour resource and joined levels. loadData calls itself after each page until at least
 * ten rows are collected, the server total is reached or a page comes back empty. It then posts
 * the accumulated list to classesLiveData and hides the loader. offSet, totalSize and classesData
 * persist between calls, so a later loadData continues from the next page and appends to the same
 * list.
 */
package com.veldazo.ls.lib.features.myActivity.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.utils.Constants
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import java.util.Locale

class OtherClassesViewModel: ViewModel() {

    /**
     * Starts true so the UI shows loading before the first response; only the publishing branch of
     * loadData sets it back to false.
     */
    val loader: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * Counts every element received, including dropped encounters, so it always equals the server
     * offset for the next page.
     */
    private var offSet : Int = 0

    /**
     * Stays -1 until the first response arrives.
     */
    private var totalSize: Int = -1

    private val classesData = ArrayList<OtherClassData>()
    /**
     * The Boolean is true when the server total is larger than the number of elements fetched so
     * far, meaning more pages remain.
     */
    val classesLiveData = MutableLiveData<Pair<ArrayList<OtherClassData>, Boolean>>()

    fun loadData(error: (CustomVolley.ErrorMsg) -> Unit) {
        loader.value = true
        WebServices.getOtherClasses(
            offSet,
            {
                val gson = Gson().fromJson(it.toString(), OtherClassesJson::class.java)

                // A missing total becomes 0, which makes totalSize > offSet false and stops
                // paging.
                totalSize = gson.totalItemCount ?: 0
                offSet += gson.elements?.size ?: 0
                // Encounter classes are left out of this list
                gson.elements?.forEach { data ->
                    val type = findClass(data.classTypeName, data.classTitle)
                    if (type != ClassType.ENCOUNTER)
                        classesData.add(
                            OtherClassData(
                                data.classTitle ?: "",
                                when(data.attendanceStatus ?: 0) {
                                    // A null status is treated as 0 and shown as attending.
                                    0 -> OtherClassData.AttendStatus.ATTENDING
                                    1 -> OtherClassData.AttendStatus.ATTENDED
                                    else -> OtherClassData.AttendStatus.NOT_ATTENDED
                                },
                                data.classDate?.let { date ->
                                    Constants.getDateParser("MMM dd, yyyy, h:mm a").apply {
                                        // Uses the shared time zone when one is set, otherwise the
                                        // parser's own zone.
                                        SharedContext.timeZone?.let { timeZone = it }
                                    }.format(HelperFunctions.getFormattedServerDate(date)).replace("AM", "a.m.").replace("PM", "p.m.")
                                } ?: "",
                                data.staffMemberFullName ?: "",
                                getColor(type),
                                data.stagesAndLevelsAbbreviations?.joinToString(", ")
                            )
                        )

                }

                // Keep fetching pages until at least 10 classes are shown or everything is loaded
                if (classesData.size < 10 && totalSize > offSet && !gson.elements.isNullOrEmpty())
                    // Example: the first page has 10 elements, 4 of them encounters, and a total
                    // of 25. That gives 6 rows and offSet 10, so the next page is requested at
                    // offset 10.
                    loadData(error)
                else {
                    // Every page appends to the same classesData instance, so each post carries
                    // all rows loaded so far.
                    classesLiveData.value = Pair(classesData, (totalSize > offSet))
                    loader.value = false
                }
            },
            error
        )
    }

    /**
     * Order matters because the first match wins. "Online English Corner" must come before
     * "English Corner", which is a substring of it.
     */
    private val classKeys = arrayOf(
        Pair("Encounter", ClassType.ENCOUNTER),
        Pair("Social Club", ClassType.SOCIAL_CLUB),
        Pair("Complementary Class", ClassType.COMPLEMENTARY),
        Pair("Channel Class", ClassType.CHANNEL_CLASS),
        Pair("Online English Corner", ClassType.ONLINE_ENGLISH_CORNER),
        Pair("English Corner", ClassType.ENGLISH_CORNER),
    )

    /**
     * Matches case-insensitively when either the type name or the title contains a key. A null
     * name and title fall through to OTHERS.
     */
    private fun findClass(name: String?, title: String?): ClassType {
        classKeys.forEach {
            if (name?.lowercase(Locale.getDefault())?.contains(it.first.lowercase(Locale.getDefault())) == true ||
                title?.lowercase(Locale.getDefault())?.contains(it.first.lowercase(Locale.getDefault())) == true) {
                return it.second
            }
        }
        return ClassType.OTHERS
    }

    fun getColor(type: ClassType) = when(type) {
        ClassType.ENCOUNTER -> R.color.encounter_ls
        ClassType.SOCIAL_CLUB -> R.color.social_club_ls
        ClassType.COMPLEMENTARY -> R.color.complementary_ls
        ClassType.CHANNEL_CLASS -> R.color.channel_ls
        ClassType.ONLINE_ENGLISH_CORNER -> R.color.oec_ls
        ClassType.ENGLISH_CORNER -> R.color.ec_ls
        ClassType.OTHERS -> R.color.other_class_ls
    }

    data class OtherClassesJson(
        var elements: List<Element>?,
        var totalItemCount: Int?
    )
    {
        data class Element(
            var attendanceStatus: Int?,
            var classDate: String?,
            var classTitle: String?,
            var classType: Int?,
            var classTypeName: String?,
            var staffMemberFullName: String?,
            var stagesAndLevelsAbbreviations: ArrayList<String>?
        )
    }

    data class OtherClassData(
        val title: String,
        val isAttended: AttendStatus,
        val date: String,
        val teacherName: String,
        val color: Int,
        val levels: String?
    ) { enum class AttendStatus { ATTENDED, ATTENDING, NOT_ATTENDED } }

    enum class ClassType {
        ENCOUNTER,
        SOCIAL_CLUB,
        COMPLEMENTARY,
        CHANNEL_CLASS,
        ONLINE_ENGLISH_CORNER,
        ENGLISH_CORNER,
        OTHERS,
    }


}
