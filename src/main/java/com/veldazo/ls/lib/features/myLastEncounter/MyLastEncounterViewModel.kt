/*
 * Turns a user's level summary into a list of recorded encounters, then fetches lesson details
 * unit by unit and publishes them through LiveData. getData fetches the summary and
 * getLastEncounter flattens its levels and units into encounterList, newest first, before
 * completion runs. setEncounters stores a list and derives its distinct sorted levels and current
 * level. loadData then walks encounterList, filtered by selectedLevel, and fills
 * webServiceDataList before updating encounters and loading. The per-unit requests run one after
 * another, because each success callback starts the next index.
 */
package com.veldazo.ls.lib.features.myLastEncounter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.utils.Constants
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import org.json.JSONObject

class MyLastEncounterViewModel : ViewModel() {

    /**
     * Holds the raw summary between getData's callback and getLastEncounter; it stays null until a
     * fetch succeeds.
     */
    private var jsonObject: JSONObject? = null

    val errorShown = MutableLiveData<CustomVolley.ErrorMsg?>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Updated only once every requested unit has loaded, so a failed request leaves the previous
     * value in place.
     */
    val encounters=MutableLiveData<ArrayList<MyLastEncounterData>>()

    var encounterList=ArrayList<MyLastEncounterData>()
    var webServiceDataList=ArrayList<MyLastEncounterData>()
    var levelsList=ArrayList<Int>()
    var currentLevel=0
    /**
     * A value of 0 means no filter, because loadData then requests every unit.
     */
    var selectedLevel=0

    /**
     * The error callback goes straight to the web service, so a failed fetch leaves encounterList
     * as it was and completion never runs.
     */
    fun getData(completion: () -> Unit, error: (CustomVolley.ErrorMsg) -> Unit) {

        WebServices.getLevelSummary(SharedContext.userId, {
            jsonObject = it
            getLastEncounter()
            completion()
        }, error)
    }

    fun setEncounters(encounterList:ArrayList<MyLastEncounterData>){
        this.encounterList=encounterList
        // Reads index 0 of the list just assigned, which is the newest entry when the list came
        // from getLastEncounter; an empty list gives 0, meaning all levels.
        currentLevel=lastEncounterValue?.level?:0
        selectedLevel=currentLevel
        // The set drops repeats, so encounters at levels 2, 1, 2 give levelsList [1, 2] after the
        // sort.
        val levels=HashSet<Int>()
        encounterList.forEach {
            levels.add(it.level)
        }
        this.levelsList=ArrayList(levels)
        this.levelsList.sort()
    }

    fun loadData(){
        loading.value=true
        // Clearing first keeps a repeat call from appending to the previous run's results.
        webServiceDataList.clear()
        loadData(0)
    }

    // Fetches the lesson summaries one unit at a time, then publishes them sorted by date
    private fun loadData(index: Int) {
        // For three units where only the middle one matches selectedLevel 2, index 0 skips, index
        // 1 requests, index 2 skips and index 3 publishes.
        if (index < encounterList.size) {
            val item = encounterList[index]
            if (selectedLevel==0||item.level==selectedLevel) {
                WebServices.getLessonSummary(SharedContext.userId, item.unitId, {
                    val encountersArray = it.getJSONArray("encountersSummaries")
                    for (i in 0 until encountersArray.length()) {
                        val encounter = encountersArray.getJSONObject(i)
                        val dateCompletion = HelperFunctions.simpleDateFormat.parse(encounter.getString("dateCompletion"))!!
                        val score = if (encounter.has("score") && !encounter.isNull("score")) encounter.getInt("score") else null
                        val unitNumber = item.unit
                        // The shared time zone is applied only when one is set, so "02:05 PM"
                        // becomes "02:05 p.m." in that zone.
                        var hour = Constants.getDateParser("hh:mm a").apply {
                            SharedContext.timeZone?.let { this.timeZone = it }
                        }.format(dateCompletion)
                        hour = hour.replace("AM", "a.m.").replace("PM", "p.m.")
                        val date = Constants.getDateParser("MMM d, yyyy").apply {
                            SharedContext.timeZone?.let { this.timeZone = it }
                        }.format(dateCompletion)
                        val teacherName = encounter.getString("teacherFullName")
                        val teacherFeedback = if (encounter.has("feedback") && !encounter.isNull("feedback")) encounter.getString("feedback") else ""
                        val encounterResult = encounter.getString("result")
                        val milliSeconds=dateCompletion.time
                        val level=item.level
                        val unitId=item.unitId
                        webServiceDataList.add(MyLastEncounterData(score,unitNumber,hour,date,teacherName,teacherFeedback,encounterResult,milliSeconds,level,unitId))
                    }
                    // The next unit is requested only after this one succeeds, so results are
                    // appended in unit order before the final sort.
                    loadData(index+1)
                }, {
                    // The chain stops here, and the partial results already added are never
                    // published.
                    errorShown.value=it
                    loading.value=false
                })
            } else {
                loadData(index+1)
            }
        } else {
            // The error is cleared before publishing so observers don't keep showing an earlier
            // failure.
            errorShown.value=null
            if (webServiceDataList.size>1) {
                // Sorting by completion time in milliseconds puts the newest encounter first.
                webServiceDataList.sortByDescending { it.milliSecond }
            }
            encounters.value=webServiceDataList
            loading.value=false
        }
    }


    private fun getLastEncounter() {
        // The list is rebuilt on each call, and it stays empty when no summary is held.
        encounterList.clear()
        jsonObject?.let {
            it.getJSONArray("elements")?.let { levelArray ->
                for (i in 0 until  levelArray.length()) {
                    val levelObject = levelArray.getJSONObject(i)
                    // Levels without a units array are skipped, and below that only units with a
                    // non-null encounterSummary are added.
                    if (!levelObject.isNull("units") && levelObject.has("units")) {
                        val unitArray = levelObject.getJSONArray("units")
                        for (j in 0 until unitArray.length()) {
                            val unitObject = unitArray.getJSONObject(j)
                            if (unitObject.has("encounterSummary") && !unitObject.isNull("encounterSummary")) {
                                val encounterObject = unitObject.getJSONObject("encounterSummary")
                                val dateCompletion =
                                    HelperFunctions.simpleDateFormat.parse(encounterObject.getString("dateCompletion"))!!
                                val score =
                                    if (encounterObject.has("score") && !encounterObject.isNull(
                                            "score"
                                        )
                                    ) encounterObject.getInt("score") else null
                                // The level number comes from the enclosing level object, while
                                // unitNumber and unitId come from the unit.
                                encounterList.add(
                                    MyLastEncounterData(
                                        score,
                                        unitObject.getInt("unitNumber"),
                                        Constants.getDateParser("hh:mm a").apply {
                                            SharedContext.timeZone?.let { this.timeZone = it }
                                        }.format(dateCompletion).replace(
                                            "AM",
                                            "a.m."
                                        ).replace("PM", "p.m."),
                                        Constants.getDateParser("MMM d, yyyy").apply {
                                            SharedContext.timeZone?.let { this.timeZone = it }
                                        }.format(dateCompletion),
                                        encounterObject.getString("teacherFullName"),
                                        if (encounterObject.has("feedback") && !encounterObject.isNull(
                                                "feedback"
                                            )
                                        )
                                            encounterObject.getString("feedback") else "",
                                        encounterObject.getString("result"),
                                        dateCompletion.time,
                                        levelObject.getInt("levelNumber"),
                                        unitObject.getString("unitId")
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        // Sorting newest first makes index 0 the latest encounter, which lastEncounterValue and
        // setEncounters rely on.
        if (encounterList.size>1) {
            encounterList.sortByDescending { it.milliSecond }
        }
    }

    /**
     * Returns null when encounterList is empty.
     */
    val lastEncounterValue:MyLastEncounterData?
        get() = if (encounterList.size>0) encounterList[0] else null
}
