/*
 * Defines a Parcelable model of an activity with two nested Parcelable types, NavBar and Content,
 * so the model can be passed between Android components. For each type, writeToParcel writes the
 * fields in a fixed order and the Parcel constructor reads them back in exactly that order. Each
 * type's CREATOR companion calls that constructor to rebuild instances. When a field is added or
 * moved, both sides must change together, or every later field is read from the wrong position.
 */
package com.veldazo.sdk.activity

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Every property is nullable, but the four media lists have no default, so Kotlin callers must
 * always pass them explicitly.
 */
data class ActivityJson(
        var contentId: String?= "",
        var type: String?= "",
        var subType: String?= "",
        var title: String?= "",
        var description: String?= "",
        var descriptionMedia : ArrayList<CustomMediaViewData>?,
        var created: String?= "",
        var focus: ArrayList<String>?= null,
        var activityFocus: String?= "",
        var activityFocusMedia : ArrayList<CustomMediaViewData>?,
        var activityExample : String?= "",
        var activityExampleMedia : ArrayList<CustomMediaViewData>?,
        var duration: String?= "",
        var canDoStatement: List<CanDoStatement>?= emptyList(),
        var promptPath: String?= "",
        var instruction: String?= "",
        var instructionMedia : ArrayList<CustomMediaViewData>?,
        var scorable: Boolean? = false,
        var navBar: NavBar? = NavBar(),
        var resultType: String?= "",
        var introType: String?= "",
        var remediationActivity: Boolean?= false,
        var contents: List<Content>?= emptyList()
       ): Parcelable {
    /**
     * Rebuilds an instance in the same order that writeToParcel uses. The defaults are not applied
     * here, so a null that was written comes back as null rather than an empty string or false. A
     * list written as null by writeTypedList or writeStringList is read back as a null list.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString(),
            parcel.createTypedArrayList(CanDoStatement),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readParcelable(NavBar::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.createTypedArrayList(Content)) {
        }

    /**
     * Each line must stay in the same position as its matching read in the Parcel constructor,
     * because a Parcel stores values by order, not by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeTypedList(descriptionMedia)
        parcel.writeString(created)
        parcel.writeStringList(focus)
        parcel.writeString(activityFocus)
        parcel.writeTypedList(activityFocusMedia)
        parcel.writeString(activityExample)
        parcel.writeTypedList(activityExampleMedia)
        parcel.writeString(duration)
        parcel.writeTypedList(canDoStatement)
        parcel.writeString(promptPath)
        parcel.writeString(instruction)
        parcel.writeTypedList(instructionMedia)
        // writeValue is used instead of a plain boolean write so that a null scorable stays
        // distinct from false after a round trip.
        parcel.writeValue(scorable)
        // writeParcelable also records the class name, which is why the constructor reads it back
        // with readParcelable and NavBar's class loader.
        parcel.writeParcelable(navBar, flags)
        parcel.writeString(resultType)
        parcel.writeString(introType)
        parcel.writeValue(remediationActivity)
        parcel.writeTypedList(contents)
    }


    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Holds two nullable flags that travel with the activity as one nested Parcelable.
     */
    data class NavBar(
            var clickable: Boolean? = false,
            var visible: Boolean? = false
    ) : Parcelable {
        /**
         * Reads clickable first and then visible, matching the order in which writeToParcel writes
         * them.
         */
        constructor(parcel: Parcel) : this(
                parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
                parcel.readValue(Boolean::class.java.classLoader) as? Boolean) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(clickable)
            parcel.writeValue(visible)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so that Android's Parcelable lookup finds it, letting readParcelable
         * rebuild a NavBar.
         */
        companion object CREATOR : Parcelable.Creator<NavBar> {
            override fun createFromParcel(parcel: Parcel): NavBar {
                return NavBar(parcel)
            }

            override fun newArray(size: Int): Array<NavBar?> {
                return arrayOfNulls(size)
            }
        }

    }



    /**
     * contentSize is the only non-nullable field and is written with writeInt, so it always comes
     * back as an Int and defaults to 0.
     */
    data class Content(
            var type: String?= "",
            var subType: String?= "",
            var contentId: String?= "",
            var title: String?= "",
            var url: String?= "",
            var focus: String?= "",
            var contentSize: Int = 0
    ) : Parcelable {
        /**
         * Reads the six strings in declared order and then the Int, matching writeToParcel. For
         * example, swapping url and focus in only one of the two methods would silently exchange
         * their values.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(subType)
            parcel.writeString(contentId)
            parcel.writeString(title)
            parcel.writeString(url)
            parcel.writeString(focus)
            parcel.writeInt(contentSize)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(parcel)
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The outer type's CREATOR delegates to the Parcel constructor, and newArray returns an array
     * of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<ActivityJson> {
        override fun createFromParcel(parcel: Parcel): ActivityJson {
            return ActivityJson(parcel)
        }

        override fun newArray(size: Int): Array<ActivityJson?> {
            return arrayOfNulls(size)
        }
    }

}
