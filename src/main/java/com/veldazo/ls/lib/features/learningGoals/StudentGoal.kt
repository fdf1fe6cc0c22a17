/*
 * Models a goal as ordered stages, each holding numbered levels, some of which are flagged as key.
 * The helpers answer questions either over a set of selected level numbers or over an inclusive
 * startLevel..endLevel range. They report whether any selected level is key, whether no level
 * falls in the range (locked), and which stage weightage applies. isKeyGoal and isLockGoal read
 * the studentGoal argument, not this instance.
 */
package com.veldazo.ls.lib.features.learningGoals

data class StudentGoal(
    var skillId: String = "",
    var goalId: String = "",
    var goalName: String = "",
    var skillName: String = "",
    var goalIconName: String = "",
    var stageDetails: ArrayList<StageDetail> = ArrayList()
) {

    /**
     * Flattens every stage's levels, in stage order, into (levelNumber, iskeyGoal) pairs. Lazy
     * means it is computed on first access only, so later edits to stageDetails are not reflected.
     */
    val levels: Array<Pair<Int, Boolean>> by lazy {
        val levelArr = arrayOf<Pair<Int, Boolean>>().toMutableList()

        stageDetails.forEach {
            it.levelDetails.forEach{detail -> levelArr.add(Pair(detail.levelNumber, detail.iskeyGoal))}
        }

        levelArr.toTypedArray()
    }

    /**
     * Stops at the first level that is both selected and key; otherwise returns false, including
     * for empty inputs.
     */
    fun isKeyGoal(selectedLevels: ArrayList<Int>, studentGoal: StudentGoal): Boolean {
        var isKeyGoal = false
        studentGoal.stageDetails.forEach {
            it.levelDetails.forEach { level ->
                if (selectedLevels.contains(level.levelNumber) && level.iskeyGoal) {
                    isKeyGoal = true
                    return isKeyGoal
                }
            }
        }
        return isKeyGoal
    }

    /**
     * Locked unless some level lies in the inclusive range; e.g. levels 3 and 4 with range 1..2
     * give true. The labeled run lets one return exit both loops.
     */
    fun isLockGoal(startLevel: Int, endLevel: Int, studentGoal: StudentGoal): Boolean {
        var isLockGoal = true
        run StudentSelectedLevelLoop@{
            studentGoal.stageDetails.forEach {
                for (level in it.levelDetails) {
                    if (level.levelNumber in startLevel..endLevel) {
                        isLockGoal = false
                        return@StudentSelectedLevelLoop
                    }
                }
            }
        }
        return isLockGoal
    }

    /**
     * Scans stages last to first, so the later matching stage wins; e.g. weightages 10.0 then
     * 30.7, both with a selected level, give 30, since toInt truncates.
     */
    fun getPercentage(selectedLevels: ArrayList<Int>): Int {
        stageDetails.asReversed().forEach {
            if (it.stageWeightage > 0) {
                val isSelectedLevel = isSelectedLevelStage(it.levelDetails, selectedLevels)
                if (isSelectedLevel) {
                    return it.stageWeightage.toInt()
                }
            }
        }
        return 0
    }

    private fun isSelectedLevelStage(
        stageLevels: ArrayList<StageDetail.LevelDetail>,
        selectedLevels: ArrayList<Int>
    ): Boolean {
        stageLevels.forEach {
            if (selectedLevels.contains(it.levelNumber)) {
                return true
            }
        }
        return false
    }

    data class StageDetail(
        var stageNumber: Int = 0,
        var levelDetails: ArrayList<LevelDetail> = ArrayList(),
        var stageWeightage: Double = 0.0,
        var stageCompletionStatus: Int = 0
    ) {

        data class LevelDetail(
            var levelNumber: Int = 0,
            var iskeyGoal: Boolean = false
        )

        /**
         * Applies the same range test to one stage; an empty level list counts as locked.
         */
        fun isLockStage(
            startLevel: Int,
            endLevel: Int,
            levelDetails: ArrayList<LevelDetail> = this.levelDetails
        ): Boolean {
            val levels = levelDetails
            levels.forEach {
                if (it.levelNumber in startLevel..endLevel) {
                    return false
                }
            }
            return true
        }
    }
}
