/*
 * Loads a student's learning goals for one skill at a time and publishes filtered results through
 * LiveData for the screen to observe. initiate reads the registration id and level range from the
 * user state when no id is known yet, then hands off to loadBySkill. loadBySkill fetches the
 * goals, caches them sorted by name and filters them. afterFiltered changes the shared filter
 * settings and refilters the cache without a new request when it can.
 */
package com.veldazo.ls.lib.features.learningGoals

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.veldazo.ls.lib.utils.HelperDetails
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import org.json.JSONArray

class LearningGoalsViewModel(application: Application) : AndroidViewModel(application) {
    val errorShown = MutableLiveData<CustomVolley.ErrorMsg?>()
    val loading = MutableLiveData<Boolean?>()
    val goalsCompletedCount = MutableLiveData<List<StudentSkill>>()
    val goalsUpdateText = MutableLiveData<List<StudentSkill>>()
    val studentGoalAdapterData = MutableLiveData<StudentGoalAdapterData>()
    /**
     * Goals of the last loaded skill, sorted by name. afterFiltered refilters this cache instead
     * of fetching again.
     */
    private var currentGoal: List<StudentGoal>? = null
    /**
     * One instance is changed by every filter pass and posted as-is to studentGoalAdapterData, so
     * observers receive the same object each time.
     */
    private var goalAdapterData = StudentGoalAdapterData()
    private var currentSkillKey: StudentSkill
    private var params: String
    var registrationId: String = ""
    var studentCurrentLevel: Int = 1 // default level

    /**
     * Order matters here. setGoalsCount maps response skill names to these entries by index, and
     * the first entry becomes the initial current skill.
     */
    val skills: Array<StudentSkill> = arrayOf(
        StudentSkill("communication", "Communication", isKeyGoalConfigure = true),
        StudentSkill("vocabulary", "Vocabulary"),
        StudentSkill("grammar", "Grammar")
    )

    init {
        this.params = ""
        currentSkillKey = skills[0]
    }

    /**
     * Once registrationId is set, the user-state request is skipped, so the level range and
     * current level are read only on the first successful call.
     */
    fun initiate(params: String = "?fieldsInclude=skill", skill: StudentSkill = currentSkillKey) {
        this.params = params
        loading.value = true
        if (registrationId.isBlank())
            WebServices.userState({
                val jsonObject = it.getJSONObject("studentLevelInfo")
                // Levels arrive as text with an L, and stripping it turns "L3" into 3. Text with
                // other non-digit characters would make toInt throw.
                goalAdapterData.startLevel = jsonObject.getString("startLevel").replace("L", "").toInt()
                goalAdapterData.endLevel = jsonObject.getString("endLevel").replace("L", "").toInt()
                studentCurrentLevel = jsonObject.getString("currentLevel").replace("L", "").toInt()
                // Adding the current level to the selected levels means the first filter pass
                // shows that level's goals.
                goalAdapterData.selectedLevels.add(studentCurrentLevel)
                registrationId = HelperDetails.getRegistrationData(it.getJSONArray("registration"))
                    .getString("id")
                loadBySkill(registrationId, skill, params)

            }, {
                errorShown.value = it
            }, "?fields=+registration,+studentLevelInfo")
        else loadBySkill(registrationId, skill, params)

    }

    fun loadOnlyGoals(skill: StudentSkill = currentSkillKey) {
        // Reloading is skipped when the requested skill is already current, so selecting the
        // active skill again does nothing.
        if (skill != currentSkillKey)
            loadBySkill(skill = skill, params = "")
    }

    private fun loadBySkill(
        registrationId: String = this.registrationId,
        skill: StudentSkill,
        params: String
    ) {
        // This is set before the request so that a response for a skill the user has since left is
        // discarded by the check in the callback.
        currentSkillKey = skill
        loading.value = true
        WebServices.getGoals(registrationId, skill.key, { jsonObject ->
            if (skill != currentSkillKey) return@getGoals
            if (jsonObject.has("studentSkills")) {
                val studentSkills = jsonObject.getJSONArray("studentSkills")
                // Counts are updated only when the response lists at least one skill. Goals are
                // still parsed when that list is empty.
                if (studentSkills.length() > 0)
                    setGoalsCount(studentSkills, skill.key)
                val goalsArray =
                    Gson().fromJson(jsonObject.getJSONArray("studentGoals").toString(),
                        Array<StudentGoal>::class.java)
                currentGoal = goalsArray.sortedBy { it.goalName }
                filterGoals(currentGoal!!, skill)
                loading.value = false
                errorShown.value = null
            } else {
                loading.value = false
            }
        }, {
            errorShown.value = it
        }, params)
    }

    fun afterFiltered(levels: ArrayList<Int>, isKeyGoal: Boolean) {
        goalAdapterData.selectedLevels = levels
        // For a skill without key-goal support, the key-goal flag stays unchanged while only one
        // level is selected.
        if (isKeyGoalConfigure() || levels.size > 1)
            goalAdapterData.isKeyGoal = isKeyGoal
        // With no cached goals, a new request is made. Otherwise the filter runs locally on the
        // cache.
        if (currentGoal.isNullOrEmpty())
            loadBySkill(skill = currentSkillKey, params = "")
        else filterGoals(currentGoal!!, currentSkillKey)
    }

    private fun filterGoals(goals: List<StudentGoal>, skill: StudentSkill) {
        studentGoalAdapterData.value =
            goalAdapterData.apply {
                val list = filterStudentGoals(goals)
                setSelectedSkill(skill.key, list.size)
                studentGoals = list
            }
    }

    private fun setGoalsCount(studentSkills: JSONArray, skill: String) {
        for (i in 0 until studentSkills.length()) {
            val js = studentSkills.getJSONObject(i)
            // Any skill name other than Grammar or Vocabulary is written into the communication
            // entry.
            val studentSkill = when (js.getString("skillName")) {
                "Grammar" -> {
                    skills[2]
                }
                "Vocabulary" -> {
                    skills[1]
                }
                else -> {
                    skills[0]
                }
            }
            studentSkill.completed = js.getInt("completedGoals")
            studentSkill.total = js.getInt("noOfGoals")
            studentSkill.isSelected = skill == studentSkill.key
        }
        goalsCompletedCount.value = skills.toList()
    }

    private fun setSelectedSkill(skill: String, noOfGoals: Int) {
        // Only the entry whose key matches is marked selected and given the filtered count. Every
        // other entry is reset to zero.
        skills.forEach {
            if (it.key == skill) {
                it.isSelected = true
                it.totalGoalsFiltered = noOfGoals
            } else {
                it.isSelected = false
                it.totalGoalsFiltered = 0
            }
        }
        goalsUpdateText.value = skills.toList()
    }

    private fun filterStudentGoals(studentGoals: List<StudentGoal>): ArrayList<StudentGoal> {
        val list = arrayListOf<StudentGoal>()
        for (studentGoal in studentGoals)
            studentGoal.checkLevelAndKeyGoal(goalAdapterData, list)

        return list
    }

    fun retryError() {
        // Runs initiate again with the last params and the current skill. User state is fetched
        // again only if no registration id was obtained.
        initiate(params)
    }

    private fun StudentGoal.checkLevelAndKeyGoal(
        goalAdapterData: StudentGoalAdapterData,
        addingList: ArrayList<StudentGoal>,
    ) {
        // Each level entry pairs a level with a key-goal flag. The goal is added at most once, on
        // the first entry whose level is selected and which passes the key-goal rule. With level 3
        // selected and key-goal filtering on, entries (3,false),(4,true) add nothing, while
        // (3,true) adds the goal.
        levels.forEach { (first, second) ->
            if (goalAdapterData.selectedLevels.contains(first)) {
                if ((!currentSkillKey.isKeyGoalConfigure || !goalAdapterData.isKeyGoal) || second) {
                    addingList.add(this)
                    return
                }
            }
        }
    }

    fun getStartLevel() = goalAdapterData.startLevel
    fun getEndLevel() = goalAdapterData.endLevel
    fun getSelectedLevels(): ArrayList<Int> {
        return goalAdapterData.selectedLevels
    }

    fun isKeyGoal(): Boolean {
        return goalAdapterData.isKeyGoal
    }

    fun isKeyGoalConfigure(): Boolean {
        return currentSkillKey.isKeyGoalConfigure
    }
}
