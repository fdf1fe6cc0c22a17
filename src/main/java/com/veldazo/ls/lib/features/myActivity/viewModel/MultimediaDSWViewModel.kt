/*
 * Backs a score screen for either multimedia activities or workbooks. It fetches a per-level
 * summary, flattens it into one list of assessment and unit rows, filters that list by level, and
 * fetches lesson details for units. Results reach observers through LiveData: data carries the
 * visible list plus the position of the unit whose lessons were just loaded, or -1. loader is
 * raised before each request and lowered when data is posted. setType should run before loadData,
 * because the type picks which JSON summary keys are read and whether assessments are added.
 */
package com.veldazo.ls.lib.features.myActivity.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import kotlin.math.roundToInt
import org.json.JSONObject

class MultimediaDSWViewModel: ViewModel() {
    enum class Type {
        MULTIMEDIA,
        WORKBOOKS
    }

    /**
     * checkLevel is the value filterData compares with filterLevel; both subclasses pass their own
     * level number.
     */
    open class Level(val checkLevel:Int)
    /**
     * lessons stays null until loadLesson fills it for this unit.
     */
    data class UnitScore(
        val level:Int,
        val unit:Int,
        val status: Status,
        val unitId:String,
        var lessons:ArrayList<Lesson>?): Level(level)
    {
        enum class Status {
            COMPLETED,
            IN_PROGRESS
        }

        data class Lesson(
            val level: Int,
            val unit:Int,
            val lesson:Int,
            val percentage:Float,
            val duration:String,
            val status: Status
            )
    }
    /**
     * remediation is null when the assessment JSON has no remediation entry.
     */
    data class AssessmentScore(val level: Int,val checkpoint:Float, val remediation:Float?, val duration:String):Level(level)

    internal var type = Type.MULTIMEDIA

    /**
     * 0 means no filter, so every level is shown.
     */
    private var filterLevel = 0
    val selectedLevel
    get() = filterLevel

    private var completeData = ArrayList<Level>()
    private var filteredData = ArrayList<Level>()
    /**
     * The Int is the index in the list of the unit whose lessons were loaded, or -1 when the list
     * has no unit.
     */
    val data = MutableLiveData<Pair<List<Level>,Int>>()
    val title = MutableLiveData<String>()
    val loader = MutableLiveData<Boolean>().apply { value = true }

    fun loadData(error:(CustomVolley.ErrorMsg)->Unit) {
        loader.value = true
        WebServices.getLevelSummary(SharedContext.userId,{
            completeData.clear()
            val levelArray = it.getJSONArray("elements")
            val summaryName = if(type == Type.MULTIMEDIA) "activitySummary" else "workbookSummary"
            // For each level, its assessment row (multimedia only) is added before its unit rows,
            // so the assessment comes first within that level.
            for (i in 0 until levelArray.length()) {
                val levelJsonObject = levelArray.getJSONObject(i)
                setLevelAssessmentData(levelJsonObject)
                setLevelUnitData(levelJsonObject,summaryName)
            }
            filterData(error)
            println(completeData)

        },  error)
    }

    private fun setLevelUnitData(levelJsonObject: JSONObject,summaryName:String) {
        val jsonArray = levelJsonObject.getJSONArray("units")
        for (i in 0 until jsonArray.length()) {
            val unitJsonObject = jsonArray.getJSONObject(i)
            // A unit is COMPLETED only when its summary object exists and progress is exactly 100;
            // a missing summary or a progress of 99 gives IN_PROGRESS.
            completeData.add(
                UnitScore(
                    level = levelJsonObject.getInt("levelNumber"),
                    unit = unitJsonObject.getInt("unitNumber"),
                    status = if(!unitJsonObject.isNull(summaryName) && unitJsonObject.getJSONObject(summaryName).getInt("progress") == 100) UnitScore.Status.COMPLETED else UnitScore.Status.IN_PROGRESS,
                    unitId = unitJsonObject.getString("unitId"),
                    lessons = null)
            )
        }
    }

    private fun setLevelAssessmentData(levelJsonObject: JSONObject) {
        if(type == Type.MULTIMEDIA) {
            if (!levelJsonObject.isNull("assessment")) {
                val assessmentObject = levelJsonObject.getJSONObject("assessment")
                // The duration is rounded to whole minutes before formatting, e.g. 150 seconds
                // gives 2.5, which rounds to 3.
                completeData.add(
                    AssessmentScore(
                        level = levelJsonObject.getInt("levelNumber"),
                        checkpoint = assessmentObject.getJSONObject("checkpoint").getDouble("score").toFloat(),
                        remediation = if(!assessmentObject.isNull("remediation")) assessmentObject.getJSONObject("remediation").getDouble("score").toFloat() else null,
                        duration = MyActivityViewModel.hoursMinutes(
                            (assessmentObject.getJSONObject("summary")
                                .getInt("seconds") / 60f).roundToInt()
                        )
                    )
                )
            }
        }
    }

    private fun loadLesson(unit: UnitScore,completion: () -> Unit,error:(CustomVolley.ErrorMsg)->Unit) {
        WebServices.getLessonSummary(SharedContext.userId,unit.unitId,{
            val array = it.getJSONArray("lessonsSummaries")
            // Replacing the list means a repeated load does not duplicate lessons.
            unit.lessons = arrayListOf()
            val summaryName = if(type == Type.MULTIMEDIA) "activitiesSummary" else "workbooksSummary"
            for(i in 0 until array.length()) {
                val lesson = array.getJSONObject(i)
                if(!lesson.isNull(summaryName)) {
                    // Lesson numbers come from the array position, so entries without a summary
                    // leave gaps. With three entries where the second has no summary, lessons 1
                    // and 3 are kept, ordered 3, 1.
                    unit.lessons?.add(unit.lessons!!.size,getUnitLessonData(i,unit.level,unit.unit,lesson.getJSONObject(summaryName)))
                    // Keep lessons ordered from the highest lesson number down
                    if ((unit.lessons?.size ?: 0) > 1)
                        unit.lessons?.sortByDescending { sortBy -> sortBy.lesson }
                }
            }
            completion()
        },  error)
    }

    /**
     * percentage falls back to 0 when overall is null. Status is COMPLETED only for a progress of
     * exactly 100.
     */
    internal fun getUnitLessonData(i:Int,level:Int,unit:Int, summary: JSONObject) : UnitScore.Lesson {
        return UnitScore.Lesson(
            level,
            unit,
            lesson = i + 1,
            percentage = if(!summary.isNull("overall")) summary.getDouble("overall").toFloat() else 0f,
            duration = MyActivityViewModel.hoursMinutes((summary.getInt("duration") / 60f).roundToInt()),
            status = if(!summary.isNull("progress") && summary.getInt("progress") == 100) UnitScore.Status.COMPLETED else UnitScore.Status.IN_PROGRESS
        )

    }

    /**
     * Re-filters the levels already loaded without fetching them again, but it does fetch lessons
     * for the first unit of the new view.
     */
    fun setFilter(level:Int, error:(CustomVolley.ErrorMsg)->Unit) {
        loader.value = true
        filterLevel = level
        filterData(error)
    }

    fun loadLesson(unit:UnitScore,error:(CustomVolley.ErrorMsg)->Unit) {
        loader.value = true
        loadLesson(unit,{
            loader.value = false
            data.value = Pair(filteredData,filteredData.indexOf(unit))

        },  error)
    }

    private fun filterData(error:(CustomVolley.ErrorMsg)->Unit) {
        // With level 0, filteredData is the same list object as completeData; any other level
        // gives a new filtered copy.
        filteredData =
            if(filterLevel == 0)
                completeData
            else ArrayList(completeData.filter { it.checkLevel == filterLevel })
        val firstUnit = getFirstUnit(filteredData)
        // unitList keeps this list so the completion can tell whether a newer filter has replaced
        // it.
        val unitList = filteredData
        if(firstUnit == null) {
            loader.value = false
            data.value = Pair(filteredData, -1)
        }
        else
            loadLesson(firstUnit.first, completion = {
                if (unitList === filteredData) {
                    loader.value = false
                    data.value = Pair(filteredData, firstUnit.second)
                }
            },error = error)
    }

    /**
     * Skips AssessmentScore rows and returns the first UnitScore with its index, or null when
     * there is none.
     */
    private fun getFirstUnit(array: List<Level>): Pair<UnitScore, Int>? {
        for((index,item) in array.withIndex())
            if(item is UnitScore)
                return Pair(item,index)
        return null
    }

    fun setType(type: String) {
        // Any string other than "multimedia_type" selects WORKBOOKS.
        this.type = if(type == "multimedia_type") Type.MULTIMEDIA else Type.WORKBOOKS
        setTitle()
    }

    private fun setTitle() {
        this.title.value = when(type) {
            Type.MULTIMEDIA -> "Multimedia"
            Type.WORKBOOKS -> "DS Workbooks"
        }
    }

}
