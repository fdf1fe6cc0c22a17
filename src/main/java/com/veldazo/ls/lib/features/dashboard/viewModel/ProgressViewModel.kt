/*
 * Turns the dashboard service's JSON into LiveData states for a progress screen: a banner message,
 * an upcoming-class reminder, the next-step widget, feedback and end-of-level survey prompts, the
 * current-unit bar and the whole-course level bar. bannerData starts the main path:
 * DashboardHomeData.getData hands a response to loadData, which feeds each part to bannerMessages,
 * eventsMessages, nextStepWidget, feedbackDataList and unitProgressBar or objectiveReached.
 * feedbackData, totalLevelPercent and objectiveReachedLevel are called from outside with their own
 * data and publish into the same LiveData fields. The progress math in the companion object treats
 * a unit as three lessons of 17 parts each, and a level as four units worth 25% each. The level
 * percentages are then averaged over the course's levels.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.dataCenter.DashboardHomeData
import com.veldazo.ls.lib.features.dashboard.DashboardServices
import com.veldazo.ls.lib.features.dashboard.fragments.ClassDetailsResponse
import com.veldazo.ls.lib.features.events.utils.BookingUtils
import com.veldazo.ls.lib.utils.Constants
import com.veldazo.ls.lib.utils.HelperDetails
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley

import java.util.Calendar
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.roundToInt

/**
 * Holds screen state only as LiveData plus a few plain flags read by the UI. Fields set through
 * .value must be written on the main thread; those set through postValue may be written from any
 * thread.
 */
class ProgressViewModel: ViewModel() {

    /**
     * The second BannerMsg argument is the isSelfBookingEnabled result for the Encounter reminder,
     * and false for every other banner.
     */
    var bannerMsg = MutableLiveData<BannerMsg?>()
    var nextStepInfo = MutableLiveData<NextStepWidget>()
    /**
     * Set to null when class reminders are off or the first class is more than two hours away. It
     * keeps its old value when the class list is null or empty.
     */
    var eventsData = MutableLiveData<EventsMsg?>()
    /**
     * Disabled by objectiveReached when the response carries no hierarchy data.
     */
    var progressBar= MutableLiveData<CurrentUnitProgress?>()
    /**
     * Cleared on a successful load and set by any failed request.
     */
    var errorShown = MutableLiveData<CustomVolley.ErrorMsg?>()
    var loading = MutableLiveData<Boolean>()
    var loadingWhite = MutableLiveData<Boolean>()
    var totalLevelBar = MutableLiveData<LevelAverage?>()
    var unitProgressLevelBar = MutableLiveData<UnitsProgressBar?>()
    var feedback = MutableLiveData<FeedBackList?>()
    /**
     * Defaults to true and is overwritten from userData.currentCourse on each load. If that key is
     * missing, the exception is caught and the previous value stays.
     */
    var isDisclaimerConfirmed = true
    var courseId = ""
    var surveyView = MutableLiveData<EndOfLevelList?>()
    /**
     * Set in bannerMessages when the registration's currentContentItemId reads as "null".
     */
    var isCourseEnded =false
    /**
     * True only while a bannerData request is in flight.
     */
    var isDataLoading = false

    /**
     * Starts a full dashboard reload. On success the loading spinner is switched off inside
     * bannerMessages, not here, so it stays on until loadData reaches that step. On failure both
     * flags are reset and the error is published.
     */
    fun bannerData() {
        Log.d("iscalled","onresumebannerdata")
        // errorShown is cleared only in the success callback, after loadData has run.
        isDataLoading = true
        loadingWhite.value = false
        loading.value = true
        DashboardHomeData.getData({
            loadData(it)
            errorShown.value = null
            isDataLoading = false
        }, {
            loading.value = false
            isDataLoading = false
            errorShown.value = it
        })
    }

    /**
     * Distributes one dashboard response to the individual widget builders. Disclaimer and course
     * id are read first inside a try, so a malformed currentCourse does not stop the banners and
     * bars from updating.
     */
    private fun loadData(data: DashboardServices.DashBoardResponseModel) {

        try {

            isDisclaimerConfirmed = data.userData.getJSONObject("currentCourse").getBoolean("disclaimerConfirmed")
            courseId = data.userData.getJSONObject("currentCourse").getString("id")

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // bannerMessages also switches off both loading indicators, so it must run for every
        // successful load.
        bannerMessages(data.reminderData, data.classInfoData, data.userData, data.selfBookingCenter)
        eventsMessages(data.eventsData)
        nextStepWidget(data.nextStepData, data.userData)

        // When the response has no feedback data, feedback and surveyView keep whatever they held
        // before.
        data.feedbackRatingData?.let { eventData->
            feedbackDataList(eventData)
        }
        // A missing hierarchy means the objective is reached, so the unit bar is shown disabled
        // instead.
        data.includeHierarchyData?.let { progressBar ->
           unitProgressBar(progressBar)
        } ?: objectiveReached()

    }

    /**
     * Only the first class in the list is considered. Because the two-hour test subtracts server
     * time, a class that has already started also passes. Whether the join button is available
     * then chooses between the "has started" and "today at" wording. The "Online " prefix is
     * stripped from the type name. The article is "a " only when getOnlineStatus is null or empty
     * and the name does not contain "Encounter". For example, an in-person "Social Club" class
     * gives "You have a Social Club today at …".
     */
    private fun eventsMessages(eventData: ClassDetailsResponse?) {

        eventData?.let { classDetailsResponse ->
            if (classDetailsResponse.size != 0) {
                if (DashboardHomeData.isShowClassReminder) {
                    // class starts within the next two hours
                    if (HelperFunctions.getFormattedServerDate(classDetailsResponse[0].startDate!!)!!.time - Session.serverTime <= 7200000L) {
                        if (BookingUtils.isShowJoinButton(HelperFunctions.getFormattedServerDate(classDetailsResponse[0].startDate!!)))
                            eventsData.value =
                                EventsMsg("Your ${BookingUtils.getOnlineStatus(classDetailsResponse[0])}${
                                    classDetailsResponse[0].classTypeName?.replace(
                                        "Online ",
                                        ""
                                    )
                                } has started")
                        else
                            eventsData.value =
                                EventsMsg("You have ${if (BookingUtils.getOnlineStatus(classDetailsResponse[0]).isNullOrEmpty() && classDetailsResponse[0].classTypeName?.contains(
                                        "Encounter"
                                    ) != true
                                ) "a " else "an "}${BookingUtils.getOnlineStatus(classDetailsResponse[0])}${
                                    classDetailsResponse[0].classTypeName?.replace(
                                        "Online ",
                                        ""
                                    )
                                } today at ${HelperFunctions.getTime(HelperFunctions.getFormattedServerDate(classDetailsResponse[0].startDate!!))}")

                    } else
                        eventsData.value = null
                } else
                    eventsData.value = null
            }
        }


    }

    /**
     * Reports a finished workbook to the service. On success it runs the caller's completion
     * first, then resets DashboardHomeData and reloads the dashboard through bannerData. Errors go
     * straight to the caller's handler.
     */
    fun completedWorkbook(
        completion: () -> Unit,
        error: (CustomVolley.ErrorMsg) -> Unit
    ) {
        loading.value = true
        DashboardServices.workbookCompleted(
            {
                completion()

                // The reset is called before bannerData, so the new getData request is made after
                // the reset.
                DashboardHomeData.reset()
                bannerData()

            },
            error
        )

    }

    /**
     * True only when both viewCertificate and status are false; for example,
     * {viewCertificate:false, status:true} gives false. getBoolean throws if either key is
     * missing.
     */
    fun showCertificate(data: JSONObject):Boolean  {
        return !data.getBoolean("viewCertificate") && !data.getBoolean("status")

    }

    /**
     * Uses only the first endOfLevel entry. The survey is posted once at least one full day has
     * passed since its created_on time: an entry created at 10:00 is shown from 10:00 the next day
     * onward. When EOL is enabled but the array is empty or the day has not passed, nothing is
     * posted and surveyView keeps its value.
     */
    fun surveyData(data: JSONArray) {
        if(SharedContext.isEOLEnabled) {
            if (data.length() > 0)

                (Constants.getDateParser(YEAR_DATE_TIME_FORMAT).parse(
                    data.getJSONObject(0).getString("created_on")
                )).let {
                val calendar = Calendar.getInstance()
                calendar.time = it
                calendar.add(Calendar.DATE, 1)
                val feedbackTime = calendar.time
                // compareTo returns zero or more when the current time is at or after created_on
                // plus one day.
                Calendar.getInstance().time.compareTo(feedbackTime).let { result ->
                    if (result >= 0)

                        surveyView.postValue(
                            EndOfLevelList(
                                level = data.getJSONObject(0).getInt("level"),
                                createdDate = data.getJSONObject(0).getString("created_on"),
                                isValue = true,
                                id = data.getJSONObject(0).getString("id"),
                                showCertificate = showCertificate(data.getJSONObject(0).getJSONObject("nps"))
                            )
                        )
                }
            }
        }else
            surveyView.postValue(null)

    }

    /**
     * Handles feedback bundled in the dashboard response. An "encounter" key also requires an
     * "endOfLevel" array, or getJSONArray throws. Unlike feedbackData, this posts whatever
     * getFeedback returns, including an entry whose isValue is false.
     */
    private fun feedbackDataList(data: JSONObject) {
        if (data.has("encounter")) {
            feedback.postValue(getFeedback(feedbackPriorityList(data.getJSONArray("encounter"))))

            // An empty survey array clears surveyView explicitly, because surveyData would
            // otherwise leave the old survey visible.
            if(data.getJSONArray("endOfLevel").length() > 0) {
                surveyData(data.getJSONArray("endOfLevel"))
            }else
                surveyView.postValue(null)
        } else {
            feedback.postValue(null)
            surveyView.postValue(null)
        }
    }

    /**
     * Fetches feedback on its own request. Both LiveData fields are cleared before the call, so
     * anything surveyData or the filter below does not post stays null. A feedback entry is
     * published only when it exists and has isValue set.
     */
    fun feedbackData() {
        loading.value = true
        feedback.postValue(null)
        surveyView.postValue(null)
        DashboardServices.feedbackData(
            {
                loading.value = false
                if (it.has("encounter")) {
                    surveyData(it.getJSONArray("endOfLevel"))
                    with(getFeedback(feedbackPriorityList(it.getJSONArray("encounter")))){
                        if(this != null && isValue)
                            feedback.postValue(this)
                    }

                }
            },
            {
                loading.value = false
                errorShown.value = it
            }
        )
    }

    /**
     * Builds one candidate per encounter item created within the last seven days, tagged with a
     * priority by activity type and online flag. A lower number wins in getFeedback: online
     * Encounter is 1, in-person Encounter 2, First Lesson 3, Channel 4, then CC, SC and EC.
     * Unknown activity types and expired items are skipped. The exceptions are an expired CC item,
     * which adds an isValue=false placeholder, and an empty array, which yields a single
     * placeholder. For example, a recent online Encounter plus a recent in-person CC gives
     * priorities [1, 6].
     */
    private fun feedbackPriorityList(it: JSONArray): ArrayList<FeedBackList> {

        val feedBackList = arrayListOf<FeedBackList>()

        if (it.length() >0 ) {
            for (i in 0 until it.length()) {
                val activityType = it.getJSONObject(i).getString("activityType")
                val isOnline = it.getJSONObject(i).getBoolean("online")
                (Constants.getDateParser(YEAR_DATE_TIME_FORMAT).parse(
                    it.getJSONObject(i).getString("created_on")
                )).let { createdDate ->
                    val calendar = Calendar.getInstance()
                    calendar.time = createdDate
                    // The window is exclusive: an item created at noon stays eligible until just
                    // before noon seven days later.
                    calendar.add(Calendar.DATE,7)
                    val feedbackTime = calendar.time

                    when (activityType) {
                        "EN" -> {
                            // add encounter priority 1/2
                            if (Calendar.getInstance().time.compareTo(feedbackTime) < 0 )
                            feedBackList.add(if (isOnline) addFeedbackList(
                                "Online Encounter ${it.getJSONObject(i).getInt("unit")}",
                                1,
                                it.getJSONObject(i)
                            ) else addFeedbackList(
                                "Encounter ${it.getJSONObject(i).getInt("unit")}",
                                2,
                                it.getJSONObject(i)
                            ))
                        }
                        "EC" -> {
                            // add ec priority 9/10
                            if (Calendar.getInstance().time.compareTo(feedbackTime) < 0 )
                            feedBackList.add(if (isOnline) addFeedbackList(
                                "Online English Corner",
                                9,
                                it.getJSONObject(i)
                            ) else addFeedbackList(
                                "English Corner",
                                10,
                                it.getJSONObject(i)
                            ))

                        }
                        "SC" -> {
                            // add sc priority 7/8
                            if (Calendar.getInstance().time.compareTo(feedbackTime) < 0 )
                            feedBackList.add(if (isOnline) addFeedbackList(
                                "Online Social Club Class",
                                7,
                                it.getJSONObject(i)
                            ) else addFeedbackList(
                                "Social Club Class",
                                8,
                                it.getJSONObject(i)
                            ))
                        }

                        "CC" -> {
                            // add cc priority 5/6
                            if (Calendar.getInstance().time.compareTo(feedbackTime) < 0 )
                            feedBackList.add(if (isOnline) addFeedbackList(
                                "Online Complementary Class",
                                5,
                                it.getJSONObject(i)
                            ) else addFeedbackList(
                                "Complementary Class",
                                6,
                                it.getJSONObject(i)
                            ))
                            else
                                feedBackList.add(FeedBackList(isValue = false))
                        }
                        "FL" -> {
                            // add fl priority 3
                            if (Calendar.getInstance().time.compareTo(feedbackTime) < 0 )
                                feedBackList.add(addFeedbackList("First Lesson", 3, it.getJSONObject(i)))

                        }
                        "Channel" -> {
                            // add channel priority 4
                            if (Calendar.getInstance().time.compareTo(feedbackTime) < 0 )
                            feedBackList.add(addFeedbackList("Channel Class", 4, it.getJSONObject(i)))

                        }
                    }
                }
            }

        }else
            feedBackList.add(FeedBackList(isValue = false))

        Log.d("classNameArray1",feedBackList.toString())

        return feedBackList
    }

    /**
     * Maps positionally into FeedBackList as name, staffName, created_on, id, priority. Any
     * missing key makes getString throw.
     */
    private fun addFeedbackList(name: String, priority: Int, data: JSONObject): FeedBackList {
        return FeedBackList(
            name,
            data.getString("staffName"),
            data.getString("created_on"),
            data.getString("id"),
            priority
        )
    }

    /**
     * Sorts by priority ascending and returns the first entry, or null only for an empty list.
     * sortedBy is stable, so equal priorities keep their input order. For priorities [6, 1, 9],
     * the priority-1 entry is returned.
     */
    private fun getFeedback(data: ArrayList<FeedBackList>): FeedBackList? {
        var newList: List<FeedBackList>? = null
        data.sortedBy {
            it.priority
        }.let {
            newList = it
        }
        return if (newList?.isEmpty() == true)
            null
        else
            newList?.get(0)
    }

    /**
     * Chooses the banner text. A restriction always overrides reminders, checked in the order
     * limited, then expired, then ended. With no reminders and no restriction the banner reads
     * "Great Work!". Only otherwise does showBannerMessage look at the reminder itself.
     */
    private fun bannerMessages(
        reminderData: JSONArray,
        classesInfo: JSONObject?,
        userData: JSONObject,
        isSelfBookCenter: Boolean
    ) {

        loading.value = false
        loadingWhite.value = false

        // Selects between the study-advisor and advising-session wording in the PT/SA banner.
        val isChinaApp = Session.preferences.isChinaApp

        isCourseEnded = isCourseEnded(userData)

        var limitedOrExpired: String? = null
        when {
            isLimitedStudent(userData) -> {
                limitedOrExpired = "isLimitedStudent"
            }

            isContractExpired(userData) -> {
                limitedOrExpired = "isContractExpired"
            }

            isCourseEnded(userData) -> {
                limitedOrExpired = "isCourseEnded"
            }
        }

        // Both flags stay null when classesInfo is absent. Since null is not false,
        // showBannerMessage then shows "Great Work!" instead of a booking prompt.
        var isCCBooked: Boolean? = null
        var isEncounterBooked:Boolean?= null
        classesInfo?.let { data->
            isCCBooked = isComplementaryClassBooked(data.getJSONArray("bookedClasses"))
            isEncounterBooked = isEncounterBooked(data.getJSONArray("bookedClasses"))
        }

        if (reminderData.length() == 0) {
            if (limitedOrExpired == null)
                bannerMsg.value = BannerMsg("Great Work!", false)
            else {
                bannerViewMsg(limitedOrExpired)
            }
        } else if (limitedOrExpired != null) {
            bannerViewMsg(limitedOrExpired)
        } else {
            showBannerMessage(reminderData, isEncounterBooked, userData, isSelfBookCenter, isCCBooked,isChinaApp)

        }
    }

    /**
     * Acts on the first reminder only. A target other than "Encounter" or "PT/SA Appointment"
     * leaves bannerMsg unchanged.
     */
    private fun showBannerMessage(
        reminderData: JSONArray,
        isEncounterBooked: Boolean?,
        userData: JSONObject,
        isSelfBookCenter: Boolean,
        isCCBooked: Boolean?,
        isChinaApp: Boolean
    ) {

        val targetName = reminderData.getJSONObject(0).getString("target")

        targetName.let { name->

            when(name) {

                "Encounter" -> {

                    if(isEncounterBooked == false)
                    bannerMsg.value = BannerMsg("Book your Encounter with your teacher to stay on track", isSelfBookingEnabled(userData, isSelfBookCenter))
                    else
                    bannerMsg.value = BannerMsg("Great Work!", false)

                }

                "PT/SA Appointment" -> {

                    if(isCCBooked == false) {
                        // triggerTarget is expected as "<word> <number>"; for example, "Level 2"
                        // produces the follow-up text "Level 3".
                        val levelMsg = reminderData.getJSONObject(0).getString("triggerTarget")
                        val levelNumberFormat = getLevelNumber(levelMsg)
                        val message = if (isChinaApp)
                            "You made it through $levelMsg!\nSpeak to your Study Advisor to prepare for ${levelNumberFormat}"
                        else
                            "You made it through $levelMsg!\nBook an Advising session to prepare for ${levelNumberFormat}"

                        bannerMsg.value = BannerMsg(message, false)

                    }else {
                        bannerMsg.value = BannerMsg("Great Work!", false)

                    }

                }

            }

        }

    }



    /**
     * A "type" key selects the full widget; without it a DISABLED widget is built carrying only
     * the membership flag. lessonNumber and unitNumber default to 0 when absent, while
     * levelNumber, description and status are required. The statuses EndOfCourse, ContractExpired
     * and LimitedUser lock the widget, and any other status leaves it enabled.
     */
    private fun nextStepWidget(
        nxtStepInfo: JSONObject,
        userData: JSONObject
    ) {

        if(nxtStepInfo.has("type"))

        nextStepInfo.value = NextStepWidget(
            lesson = if (nxtStepInfo.has("lessonNumber")) nxtStepInfo.getInt("lessonNumber") else 0,
            level = nxtStepInfo.getInt("levelNumber"),
            unit = if (nxtStepInfo.has("unitNumber")) nxtStepInfo.getInt("unitNumber") else 0,
            nextInfo = nxtStepInfo.getString("description"),
            type = nxtStepInfo.getString("type"),
            widget = when (nxtStepInfo.getString("status")) {
                "EndOfCourse" -> WidgetView.ENABLED_LOCK
                "ContractExpired" -> WidgetView.ENABLED_LOCK
                "LimitedUser" -> WidgetView.ENABLED_LOCK
                else -> WidgetView.ENABLED
            },
            isDigital = if (nxtStepInfo.has("workbookType")) nxtStepInfo.getString("workbookType") == "Digital" else false,
            isMembershipStudent = isMemberShip(userData)

        )
        else
            nextStepInfo.value = NextStepWidget(
                widget = WidgetView.DISABLED,
                isMembershipStudent = isMemberShip(userData)
            )
    }

    /**
     * True only for a membership registration whose contract status contains "Valid" as a
     * case-sensitive substring. For example, "Valid" matches while "Expired" does not.
     */
    private fun isMemberShip(userData: JSONObject): Boolean {

        val contractStatus = HelperDetails.getRegistrationData(userData.getJSONArray("registration")).getString("studentCurrentContractStatus")
        val validExpiry = "Valid".toRegex()
        val membership = HelperDetails.getRegistrationData(userData.getJSONArray("registration")).getBoolean("isMembership")

       if (membership)
       {
           if (validExpiry.containsMatchIn(contractStatus))
               return true
       }
        return false
    }

    /**
     * Android's getString coerces values to text, so both a JSON false and the string "false" mark
     * the student as limited.
     */
    private fun isLimitedStudent(userData: JSONObject): Boolean {
        val isEnglishAnytime = HelperDetails.getRegistrationData(userData.getJSONArray("registration")).getString("englishAnytime")
        return isEnglishAnytime == "false"
    }

    /**
     * A JSON null and the literal text "null" both read as "null" through getString, and either
     * marks the course as ended.
     */
    private fun isCourseEnded(userData: JSONObject): Boolean {

        val texNotTaken = HelperDetails.getRegistrationData(userData.getJSONArray("registration")).getString("currentContentItemId")
        return texNotTaken == "null"
    }

    /**
     * Parses the contract end and the user's local time with the same pattern. The contract counts
     * as expired when its end is at or before that local time. Both parse results are forced
     * non-null.
     */
    private fun isContractExpired(userData: JSONObject): Boolean {

        val dateFormat = Constants.getDateParser(YEAR_DATE_TIME_FORMAT)

        val endDate = dateFormat.parse(HelperDetails.getRegistrationData(userData.getJSONArray("registration")).getString("endDate"))
        val userDate = dateFormat.parse(userData.getJSONObject("timeZone").getString("localDateTime"))

        return !isContractValid(endDate!!, userDate!!)

    }

    /**
     * Strict comparison: an end date equal to the user's time is treated as expired.
     */
    private fun isContractValid(endDate: Date, userDate: Date) = endDate.compareTo(userDate) > 0

    /**
     * Expired contracts and ended courses share the renewal message; any other key leaves
     * bannerMsg unchanged.
     */
    private fun bannerViewMsg(limitedOrExpired: String) {

        limitedOrExpired.let {
            when(it) {

                "isLimitedStudent" -> {
                    bannerMsg.value = BannerMsg("Your contract does not allow you to access this feature.", false)
                }

                "isContractExpired", "isCourseEnded" -> {
                   bannerMsg.value = BannerMsg("Renew your Contract! Talk to your Course Consultant today!", false)
                }
            }


        }


    }

    private fun isComplementaryClassBooked(bookedClasses: JSONArray): Boolean {

       return  if(bookedClasses.length() >0 )
            // Requires an exact, untrimmed match on the first booked class's type name.
            bookedClasses.getJSONObject(0).getString("classTypeName") == "Complementary Class"
        else
            false

    }
    private fun isEncounterBooked(bookedClasses: JSONArray): Boolean {

        return  if(bookedClasses.length() >0 )
        {
           val status = bookedClasses.getJSONObject(0).getString("classTypeName") as String
            // Only "Online Encounter" is compared after trimming; "Encounter" must match exactly.
            status == "Encounter" || status.trim() == "Online Encounter"
        }else
            false

    }

    /**
     * Both the registration's allowSelfBooking and the center's self-booking flag must be true.
     */
    private fun isSelfBookingEnabled(userData: JSONObject, isSelfBookCenter: Boolean): Boolean {

        val isAllowSelfBooking = HelperDetails.getRegistrationData(userData.getJSONArray("registration")).getBoolean("allowSelfBooking")
        return isAllowSelfBooking && isSelfBookCenter

    }

    /**
     * Splits the trimmed name on single spaces and increments the second token. For example,
     * "Level 2" gives "Level 3". Fewer than two tokens or a non-numeric second token throws.
     */
    private fun getLevelNumber(name: String):String {
        val studentLevelFormat = name.trim().split(" ")
        return  "${studentLevelFormat[0]} ${Integer.parseInt(studentLevelFormat[1]) + 1}"
    }


    private fun objectiveReached() {

        progressBar.value = CurrentUnitProgress(isEnabled = false)

    }

    /**
     * Fills the level bar for a student who has reached the objective, fixed at 100%. Level
     * strings such as "L2" split on "L" into ["", "2"], so index 1 holds the number. Dates are
     * reparsed from the server pattern into the MMM dd, yyyy display pattern.
     */
    fun objectiveReachedLevel(userData: JSONObject, userLevelInfo: JSONObject) {


        val startLevel = userLevelInfo.getString("startLevel").trim().split("L")
        val endLevel = userLevelInfo.getString("endLevel").trim().split("L")

        val dateFormatter = Constants.getDateParser(YEAR_DATE_TIME_FORMAT)
        val startDate = Constants.getDateParser(MONTH_DATE_FORMAT)
        val endDate = Constants.getDateParser(MONTH_DATE_FORMAT)

        totalLevelBar.value = LevelAverage(
            startedLevel = startLevel[1].toInt(),
            endingLevel = endLevel[1].toInt(),
            startedDate = startDate.format(dateFormatter.parse(userData.getString("startDate"))),
            endingDate = endDate.format(dateFormatter.parse(userData.getString("endDate"))),
            averagePercent = 100.00f,
            objectiveReach = true
        )

    }

    /**
     * Replaces a missing mini cycle (-1) with 3 and a missing step with 5, which routes
     * getEachLessonProgress into its end-of-lesson branch. isQuiz still sees the raw -1, so an
     * Activity with no mini cycle inside a unit scores 15/17, which is 88%.
     */
    private fun unitProgressData(levelJson: CurrentStatus, data: JSONObject): Int {
        return getUnitProgress(
            currentLesson = levelJson.currentLesson,
            isQuiz = data.getString("typeName").isQuiz(levelJson),
            isWorkbook = isWorkbook(data.getString("typeName")),
            currentMiniCycle = if (levelJson.currentMiniCycle == -1) 3 else levelJson.currentMiniCycle,
            currentMiniCycleStep = if (levelJson.currentMiniCycleStep == -1) 5 else levelJson.currentMiniCycleStep,
            lessonParts = 17
        )
    }

    /**
     * Uses the same inputs as unitProgressData but returns the three per-lesson percentages
     * instead of their unit total.
     */
    private fun lessonProgressData(levelJson: CurrentStatus, data: JSONObject): ArrayList<Int> {
        return getLessonTotal(
            currentLesson = levelJson.currentLesson,
            isQuiz = data.getString("typeName").isQuiz(levelJson),
            isWorkbook = isWorkbook(data.getString("typeName")),
            currentMiniCycle = if (levelJson.currentMiniCycle == -1) 3 else levelJson.currentMiniCycle,
            currentMiniCycleStep = if (levelJson.currentMiniCycleStep == -1) 5 else levelJson.currentMiniCycleStep,
            lessonParts = 17
        )
    }

    /**
     * A unit of 0 means the student is past the units of the level. The bar then shows the level's
     * last unit at 100%; for example, level 2 shows unit 8.
     */
    private fun unitProgressBar(progressResponse: JSONObject) {

        val levelJson = getCurrentValues(progressResponse.getJSONArray("hierarchy"))

        progressBar.value = CurrentUnitProgress(
            level = levelJson.level,
            unit = if (levelJson.unit == 0) (levelJson.level * 4) else levelJson.unit,
            percent = if (levelJson.unit == 0) 100 else unitProgressData(levelJson, progressResponse)
        )

    }

    /**
     * Scans the hierarchy path and records each node by type. Lesson, mini cycle and step
     * positions become zero-based from their sequence, while unit and level come from
     * attributes.number. Types that are absent keep the CurrentStatus defaults, and a repeated
     * type overwrites the earlier value.
     */
    private fun getCurrentValues(hierarchy: JSONArray) : CurrentStatus {

        val levelJson = CurrentStatus()

        for (i in 0 until hierarchy.length()) {
            when (hierarchy.getJSONObject(i).getString("type")) {
                "Lesson" -> levelJson.currentLesson = hierarchy.getJSONObject(i).getInt("sequence") -1
                "Mini Cycle" -> levelJson.currentMiniCycle = hierarchy.getJSONObject(i).getInt("sequence") -1
                "Mini Cycle Step" -> levelJson.currentMiniCycleStep = hierarchy.getJSONObject(i).getInt("sequence") -1
                "Unit" -> levelJson.unit = hierarchy.getJSONObject(i).getJSONObject("attributes").getInt("number")
                "Level" -> levelJson.level = hierarchy.getJSONObject(i).getJSONObject("attributes").getInt("number")

            }

        }
        return levelJson
    }

    /**
     * Returns the four consecutive unit numbers ending at currentUnit; for example, 8 gives [5, 6,
     * 7, 8].
     */
    private fun levelUnits(currentUnit:Int): ArrayList<Int> {

        return arrayListOf<Int>().apply {
            for(i in 0 until UNITS_IN_BAR)
                add(((currentUnit - (UNITS_IN_BAR - 1)) + i))
        }
    }

    /**
     * Computes the level bar and the four-unit bar from the hierarchy. The current unit's slot is
     * its index in the level's unit window, with unit 0 taking the last slot. Example: level 2,
     * unit 6 at 50% gives window [5, 6, 7, 8] and index 1. That yields 25 + 12.5 = 37.5% of the
     * level. With currentLevel 2 and endLevel 4 the course average is (100 + 37.5) / 4 = 34.375. A
     * unit outside the window gives index -1, which counts only its own fraction and marks every
     * slot NOT_STARTED.
     */
    fun totalLevelPercent(hierarchy: JSONObject, bookmarks: JSONObject, userData: JSONObject, userLevelInfo: JSONObject) {

        val levelJson = getCurrentValues(hierarchy.getJSONArray("hierarchy"))

        val unitProgress =  unitProgressData(levelJson, hierarchy)
        val unitIndex =levelUnits(levelJson.level * UNITS_IN_BAR).indexOf( if (levelJson.unit == 0) (levelJson.level * UNITS_IN_BAR) else levelJson.unit)

        val currentLevelPercent = getCurrentLevelPercentage(
            unitPercent = unitProgress,
            currentUnit= unitIndex,
            isCheckpointOrRemediation = isCheckpointOrRemediation(hierarchy,bookmarks)
        )

        val startLevel = userLevelInfo.getString("startLevel").trim().split("L")
        val endLevel = userLevelInfo.getString("endLevel").trim().split("L")

        val dateFormatter = Constants.getDateParser(YEAR_DATE_TIME_FORMAT)
        val startDate = Constants.getDateParser(MONTH_DATE_FORMAT)
        val endDate = Constants.getDateParser(MONTH_DATE_FORMAT)

        totalLevelBar.value = LevelAverage(
            startedLevel = startLevel[1].toInt(),
            endingLevel = endLevel[1].toInt(),
            startedDate = startDate.format(dateFormatter.parse(userData.getString("startDate"))!!),
            endingDate = endDate.format(dateFormatter.parse(userData.getString("endDate"))!!),
            averagePercent = finalLevelAverage(
                currentLevelPercent, currentLevel = userLevelInfo.getString("currentLevel").trim().split("L")[1].toInt(),
                endLevel = userLevelInfo.getString("endLevel").trim().split("L")[1].toInt()
            ),
            currentLevelName = userLevelInfo.getString("currentLevel").trim().split("L")[1],
            levelPercentage = currentLevelPercent.roundToInt()
        )

        unitProgressLevelBar.value = UnitsProgressBar(
            units = levelUnits(levelJson.level * UNITS_IN_BAR),
            completedUnits = completedUnits(levelUnits(levelJson.level * UNITS_IN_BAR).indexOf( if (levelJson.unit == 0) (levelJson.level * UNITS_IN_BAR) else levelJson.unit)),
            isCheckpoint = isCheckpointOrRemediation(hierarchy,bookmarks),
            lessons = lessonProgressData(levelJson, hierarchy)
        )
    }

     /**
      * Marks slots before the index as completed, the index itself as in progress, and later slots
      * as not started. For example, index 2 gives [COMPLETED, COMPLETED, IN_PROGRESS,
      * NOT_STARTED].
      */
     private fun completedUnits(unitIndex: Int): ArrayList<UnitProgressStatus> {

         return arrayListOf<UnitProgressStatus>().apply {

            for(i in 0 until UNITS_IN_BAR) {
                    if (i < unitIndex)
                    add(UnitProgressStatus.COMPLETED)
                    else if (i == unitIndex)
                        add(UnitProgressStatus.IN_PROGRESS)
                    else
                        add(UnitProgressStatus.NOT_STARTED)
            }
        }
    }

    /**
     * True only at the end of a level (unit 0 on an Activity) whose bookmarked activity
     * description contains "Checkpoint". A true result makes the level count as 100%.
     */
    private fun isCheckpointOrRemediation(progressResponse: JSONObject, data: JSONObject) = isEndOfLevel(progressResponse) && (data.getJSONObject("activity").getString("description").contains("Checkpoint".toRegex()))

    private fun isEndOfLevel(data: JSONObject)  = getCurrentValues(data.getJSONArray("hierarchy")).unit == 0 && (data.getString("typeName") == "Activity")

    /**
     * A quiz is an Activity with no mini cycle in the path while still inside a unit.
     */
    private fun String.isQuiz(levelJson: CurrentStatus): Boolean {
      return this == "Activity" &&  levelJson.currentMiniCycle == -1 && levelJson.unit != 0
    }

    private fun isWorkbook(data: String) = data == "Workbook"

    /**
     * The -1 defaults mean no such node was found for the zero-based positions; 0 means no unit or
     * level number was found.
     */
    data class CurrentStatus (
        var currentLesson: Int = -1,
        var currentMiniCycle: Int = -1,
        var currentMiniCycleStep: Int = -1,
        var unit: Int = 0,
        var level: Int = 0
    )

    companion object {
        private const val MONTH_DATE_FORMAT = "MMM dd, yyyy"
        private const val YEAR_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
        private const val GREAT_WORK = "Great Work!"
        private const val DEFAULT_MINI_CYCLE_STEPS = 5
        private const val DEFAULT_MINI_CYCLES = 3
        private const val UNITS_IN_BAR = 4
        private const val UNIT_WEIGHT = 25
        private const val MAX_PROGRESS =100
        private const val DEFAULT_LESSON = 3

        /**
         * Sums the three lesson percentages and scales the total to the unit. For example, [100,
         * 100, 53] sums to 253, which gives 84%.
         */
        fun getUnitProgress(currentLesson: Int,
                            isQuiz: Boolean,
                            isWorkbook: Boolean,
                            currentMiniCycle: Int,
                            currentMiniCycleStep: Int,
                            lessonParts: Int
        ) : Int {


            return getLessonTotal(currentLesson, isQuiz, isWorkbook, currentMiniCycle, currentMiniCycleStep, lessonParts).sumOf {
                it
            }.let {

                unitPercentage(it)
            }
        }

         /**
          * Divides by 300, the three lessons at 100 each, then multiplies by 100 and rounds.
          */
         private fun unitPercentage(it: Int) = ((it.toFloat() / (DEFAULT_LESSON * MAX_PROGRESS)) * MAX_PROGRESS).roundToInt()

        private fun getLessonTotal(currentLesson: Int,
                                   isQuiz: Boolean,
                                   isWorkbook: Boolean,
                                   currentMiniCycle: Int,
                                   currentMiniCycleStep: Int,
                                   lessonParts: Int
        ): ArrayList<Int> {


            // The return inside apply is a non-local return from getLessonTotal itself, so the
            // early list replaces the one being built.
            return  arrayListOf<Int>().apply {

                // no current lesson in the hierarchy: every lesson counts as complete
                if(currentLesson == -1) return arrayListOf(MAX_PROGRESS,MAX_PROGRESS,MAX_PROGRESS)

                for(i in 0 until DEFAULT_LESSON)
                add(lessonPercentage(currentLesson, isQuiz, isWorkbook, currentMiniCycle, currentMiniCycleStep, lessonParts, i))
          }

        }

        /**
         * Lessons before the current one count 100 and lessons after it count 0. For example,
         * currentLesson 1 gives [100, x, 0], where x is the current lesson's partial progress.
         */
        private fun lessonPercentage(currentLesson: Int,
                                     isQuiz: Boolean,
                                     isWorkbook: Boolean,
                                     currentMiniCycle: Int,
                                     currentMiniCycleStep: Int,
                                     lessonParts: Int,
                                     lesson: Int
        ) = when {

             lesson < currentLesson -> MAX_PROGRESS
             (lesson == currentLesson) -> getEachLessonProgress(currentMiniCycle, currentMiniCycleStep, lessonParts, isQuiz, isWorkbook)
             else -> 0
        }


        /**
         * At mini cycle 3 a quiz scores 15/17 (88), a workbook 16/17 (94), and anything else 100.
         * Otherwise progress is (cycle × 5 + step) / 17 using zero-based values; for example,
         * cycle 1 and step 2 give 7/17, which is 41%.
         */
        private fun getEachLessonProgress(
            currentMiniCycle: Int,
            currentMiniCycleStep: Int,
            lessonParts: Int,
            isQuiz: Boolean,
            isWorkbook: Boolean
            ) = when {
            currentMiniCycle == DEFAULT_MINI_CYCLES -> {
                when {
                    isQuiz -> ((15f/lessonParts)*100).roundToInt()
                    isWorkbook -> ((16f/lessonParts)*100).roundToInt()
                    else -> MAX_PROGRESS
                }
            }

            else -> ((((currentMiniCycle * DEFAULT_MINI_CYCLE_STEPS) + currentMiniCycleStep).toFloat() / lessonParts) * 100).roundToInt()
        }


        /**
         * Counts each earlier level as a full 100 and averages over endLevel. For example,
         * currentLevel 3 at 50% with endLevel 4 gives (200 + 50) / 4 = 62.5. An endLevel of 0
         * produces Infinity or NaN from float division instead of an exception.
         */
        fun finalLevelAverage(currentLevelPercent: Float, currentLevel: Int, endLevel: Int) : Float {
          val previousLevels = (currentLevel-1) * 100.0f
         return (previousLevels + currentLevelPercent) / (endLevel)
        }


        /**
         * The current unit contributes its fraction of 25, and each unit before it adds a full 25.
         * For example, index 2 at 40% gives 10 + 50 = 60. An index of 0 or -1 adds nothing for
         * earlier units.
         */
        fun getCurrentLevelPercentage(unitPercent: Int, currentUnit: Int, isCheckpointOrRemediation: Boolean): Float {
            return when {

                isCheckpointOrRemediation -> 100.0f // checkpoint or remediation counts as a complete level
                else -> {
                    var percent = (unitPercent.toFloat()/MAX_PROGRESS) * UNIT_WEIGHT
                    // full weight for each unit before the current one
                    for (i in currentUnit - 1 downTo 0)
                        percent += UNIT_WEIGHT
                    percent
                }
            }

        }

  }


}
