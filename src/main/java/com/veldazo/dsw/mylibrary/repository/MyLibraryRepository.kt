/*
 * Keeps two 20-entry lists, one per level and one of book covers, that start as inactive defaults
 * and are updated in place from the student's level progress. getBookListData fetches the progress
 * JSON through APIService, stores it in levelProgressResponseData, parses it with Gson and
 * replaces the entry of each level it lists. getLevelListData makes no request: it re-parses the
 * stored JSON, so its list carries progress only after a successful getBookListData on the same
 * instance, and otherwise holds the defaults. Both hand results back through callbacks as copied
 * lists.
 */
package com.veldazo.dsw.mylibrary.repository

import com.google.gson.Gson
import com.veldazo.dsw.R
import com.veldazo.dsw.common.APIService
import com.veldazo.dsw.common.HelperObjects
import com.veldazo.dsw.mylibrary.BookListDataClass
import com.veldazo.dsw.mylibrary.LevelListDataClass
import com.veldazo.dsw.mylibrary.Model.LevelProgressModel
import com.veldazo.ls.lib.webServices.CustomVolley
import org.json.JSONObject

internal class MyLibraryRepository {

    companion object {
        /**
         * Tags the book request so the error path can cancel every request queued under it.
         */
        const val tag = "MyLibraryServices"
    }

    /**
     * Level n sits at index n - 1, and both update paths rely on that to overwrite entries by id.
     */
    var levelList: MutableList<LevelListDataClass> = mutableListOf()
    var levelMapImage: MutableList<BookListDataClass> = mutableListOf()
    private lateinit var bookLevelProgressModel: LevelProgressModel

    /**
     * Raw body of the last successful book response; it stays null until then, which is what
     * getLevelListData checks.
     */
    var levelProgressResponseData: JSONObject? = null

    private val gson = Gson()

    init {
        for (i in 1 until 21)
            levelList.add(LevelListDataClass(level = i)) // range 1 to 20

        // let's create our list of images for levelMap view
        levelMapImage = mutableListOf(
            BookListDataClass(level = 1, levelImage = R.drawable.wse_dsm_cover_disabled_1),
            BookListDataClass(level = 2, levelImage = R.drawable.wse_dsm_cover_disabled_2),
            BookListDataClass(level = 3, levelImage = R.drawable.wse_dsm_cover_disabled_3),
            BookListDataClass(level = 4, levelImage = R.drawable.wse_dsm_cover_disabled_4),
            BookListDataClass(level = 5, levelImage = R.drawable.wse_dsm_cover_disabled_5),
            BookListDataClass(level = 6, levelImage = R.drawable.wse_dsm_cover_disabled_6),
            BookListDataClass(level = 7, levelImage = R.drawable.wse_dsm_cover_disabled_7),
            BookListDataClass(level = 8, levelImage = R.drawable.wse_dsm_cover_disabled_8),
            BookListDataClass(level = 9, levelImage = R.drawable.wse_dsm_cover_disabled_9),
            BookListDataClass(level = 10, levelImage = R.drawable.wse_dsm_cover_disabled_10),

            BookListDataClass(level = 11, levelImage = R.drawable.wse_dsm_cover_disabled_11),
            BookListDataClass(level = 12, levelImage = R.drawable.wse_dsm_cover_disabled_12),
            BookListDataClass(level = 13, levelImage = R.drawable.wse_dsm_cover_disabled_13),
            BookListDataClass(level = 14, levelImage = R.drawable.wse_dsm_cover_disabled_14),
            BookListDataClass(level = 15, levelImage = R.drawable.wse_dsm_cover_disabled_15),
            BookListDataClass(level = 16, levelImage = R.drawable.wse_dsm_cover_disabled_16),
            BookListDataClass(level = 17, levelImage = R.drawable.wse_dsm_cover_disabled_17),
            BookListDataClass(level = 18, levelImage = R.drawable.wse_dsm_cover_disabled_18),
            BookListDataClass(level = 19, levelImage = R.drawable.wse_dsm_cover_disabled_19),
            BookListDataClass(level = 20, levelImage = R.drawable.wse_dsm_cover_disabled_20),
        )
    }

    /**
     *  Loads the book data and marks the received books as enabled with their progress and review mode
     */
    fun getBookListData(
        response: (List<BookListDataClass>) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        // Example: a level with id 3 and progress 40 replaces index 2 with an active entry whose
        // image is row 2, column 1 of getBookImages(). Ids must lie in 1..20 to index both lists.
        // Levels missing from the response keep whatever entry they had before, either the default
        // or one from an earlier call.
        APIService.getBookData(
            response = { bookJSONResponse ->

                // the response is kept so the level list can reuse it
                levelProgressResponseData = bookJSONResponse

                // let's assign progress and reviewMode to the book images list
                bookLevelProgressModel = assignLevelProgressToDataClass()

                bookLevelProgressModel.levels?.forEachIndexed { _, levels_ ->
                    levelMapImage[levels_.id - 1] = BookListDataClass(
                        level = levels_.id,
                        levelImage = HelperObjects.getBookImages()[levels_.id - 1][1],
                        levelProgress = levels_.progress,
                        reviewMode = levels_.reviewMode,
                        isActive = true
                    )
                }

                response(levelMapImage.toList())
            },
            error = {
                CustomVolley.cancel(tag)
                error(it)
            },
            tag)
    }

    /**
     * assigning received data received from api using gson to LevelProgressModel
     * return: LevelProgressModel
     */
    private fun assignLevelProgressToDataClass(): LevelProgressModel {
        // Gson maps the JSON keys studentId and levels onto the model by field name; both callers
        // make sure the stored response is set before this runs.
        return gson.fromJson(
            levelProgressResponseData?.toString(),
            LevelProgressModel::class.java
        )
    }

    /**
     * Returns the level list, updated from the last received response if there is one
     */
    fun getLevelListData(
        response: (List<LevelListDataClass>) -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        // assign the levels data.
        levelProgressResponseData?.let { levelProgress ->
            bookLevelProgressModel = assignLevelProgressToDataClass()

            // Gson fills fields reflectively, so levels can be null when the key is absent; the
            // safe call then leaves the list unchanged.
            bookLevelProgressModel.levels?.forEachIndexed { _, levels ->
                levelList[levels.id - 1] = LevelListDataClass(
                    level = levels.id,
                    levelProgress = levels.progress,
                    reviewMode = levels.reviewMode,
                    isActive = true
                )
            }
        }

        // Runs synchronously before this method returns; toList passes a snapshot, so later
        // in-place updates don't change what the caller already holds.
        response(levelList.toList())
    }
}
