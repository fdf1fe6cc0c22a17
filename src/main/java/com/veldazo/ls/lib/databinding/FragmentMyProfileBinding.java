/*
 * Holds typed references to the views of the fragment_my_profile layout, so callers reach them
 * through fields instead of repeated lookups. Both inflate methods build the layout from
 * R.layout.fragment_my_profile and pass its root to bind, which also serves callers whose view is
 * already inflated. bind looks up fifty required child views by ID in a fixed order, and only when
 * every one is found does it call the private constructor, which stores them in final fields. The
 * first ID that is not found ends the search and raises a NullPointerException naming that ID's
 * resource, so a binding is never built with a null field.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class FragmentMyProfileBinding implements ViewBinding {
  /**
   * The exact view handed to bind, cast to LinearLayout; it is not looked up by ID, so the layout
   * root needs no ID but must be a LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field from here down is a child of rootView found by the ID of the same name in
   * R.id; the field's declared type must match the view class in the layout, or the assignment in
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final TextView aboutMeHeading;

  @NonNull
  public final TextView aboutMeInfo;

  @NonNull
  public final TextView basicInfo;

  @NonNull
  public final CardView basicInfoCard;

  @NonNull
  public final ImageView basicInfoEdit;

  @NonNull
  public final TextView contact;

  @NonNull
  public final CardView contactCard;

  @NonNull
  public final ImageView contactEdit;

  @NonNull
  public final TextView dateOfBirth;

  @NonNull
  public final TextView dateOfBirthHeading;

  @NonNull
  public final TextView emailHeading;

  @NonNull
  public final TextView emailID;

  @NonNull
  public final TextView genderHeading;

  @NonNull
  public final TextView genderInfo;

  @NonNull
  public final TextView hobbiesHeading;

  @NonNull
  public final TextView hobbiesInfo;

  @NonNull
  public final TextView homeTelephoneHeading;

  @NonNull
  public final TextView homeTelephoneNum;

  @NonNull
  public final TextView iStudyEnglishHeading;

  @NonNull
  public final TextView iStudyEnglishInfo;

  @NonNull
  public final TextView language;

  @NonNull
  public final TextView languageHeading;

  @NonNull
  public final TextView mobileHeading;

  @NonNull
  public final TextView mobileTelephone;

  @NonNull
  public final TextView myStory;

  @NonNull
  public final CardView myStoryCard;

  @NonNull
  public final ImageView myStoryEdit;

  @NonNull
  public final TextView personalMotivate;

  @NonNull
  public final TextView personalMotivateInfo;

  @NonNull
  public final CardView personalizationCard;

  @NonNull
  public final TextView personalizationHead;

  @NonNull
  public final ImageView personalizeEdit;

  @NonNull
  public final TextView preferContactHeading;

  @NonNull
  public final TextView preferContactInfo;

  @NonNull
  public final TextView professionHeading;

  @NonNull
  public final TextView professionInfo;

  @NonNull
  public final TextView secondaryLanguageHeading;

  @NonNull
  public final TextView secondaryLanguageInfo;

  /**
   * The only child bound as a LinearLayout rather than a TextView, CardView or ImageView, so its
   * layout element must be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout socialNetwork;

  @NonNull
  public final TextView socialNetworkHeading;

  /**
   * The four numbered image views each have their own ID; adding a fifth means adding a field, a
   * constructor parameter and assignment, a lookup in bind and an argument in the constructor
   * call, all kept in the same order.
   */
  @NonNull
  public final ImageView socialNetworkImage1;

  @NonNull
  public final ImageView socialNetworkImage2;

  @NonNull
  public final ImageView socialNetworkImage3;

  @NonNull
  public final ImageView socialNetworkImage4;

  @NonNull
  public final TextView studyEnglish;

  @NonNull
  public final TextView studyEnglishHeading;

  @NonNull
  public final TextView territoryHeading;

  @NonNull
  public final TextView territoryInfo;

  @NonNull
  public final TextView workTelephoneHeading;

  @NonNull
  public final TextView workTelephoneNum;

  /**
   * Private, so bind is the only way to obtain an instance; the parameters are positional and most
   * share the type TextView, so swapping two arguments still compiles but wires a view to the
   * wrong field.
   */
  private FragmentMyProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutMeHeading,
      @NonNull TextView aboutMeInfo, @NonNull TextView basicInfo,
      @NonNull CardView basicInfoCard, @NonNull ImageView basicInfoEdit,
      @NonNull TextView contact, @NonNull CardView contactCard, @NonNull ImageView contactEdit,
      @NonNull TextView dateOfBirth, @NonNull TextView dateOfBirthHeading,
      @NonNull TextView emailHeading, @NonNull TextView emailID, @NonNull TextView genderHeading,
      @NonNull TextView genderInfo, @NonNull TextView hobbiesHeading, @NonNull TextView hobbiesInfo,
      @NonNull TextView homeTelephoneHeading, @NonNull TextView homeTelephoneNum,
      @NonNull TextView iStudyEnglishHeading, @NonNull TextView iStudyEnglishInfo,
      @NonNull TextView language, @NonNull TextView languageHeading, @NonNull TextView mobileHeading,
      @NonNull TextView mobileTelephone, @NonNull TextView myStory, @NonNull CardView myStoryCard,
      @NonNull ImageView myStoryEdit, @NonNull TextView personalMotivate,
      @NonNull TextView personalMotivateInfo, @NonNull CardView personalizationCard,
      @NonNull TextView personalizationHead, @NonNull ImageView personalizeEdit,
      @NonNull TextView preferContactHeading, @NonNull TextView preferContactInfo,
      @NonNull TextView professionHeading, @NonNull TextView professionInfo,
      @NonNull TextView secondaryLanguageHeading, @NonNull TextView secondaryLanguageInfo,
      @NonNull LinearLayout socialNetwork, @NonNull TextView socialNetworkHeading,
      @NonNull ImageView socialNetworkImage1, @NonNull ImageView socialNetworkImage2,
      @NonNull ImageView socialNetworkImage3, @NonNull ImageView socialNetworkImage4,
      @NonNull TextView studyEnglish, @NonNull TextView studyEnglishHeading,
      @NonNull TextView territoryHeading, @NonNull TextView territoryInfo,
      @NonNull TextView workTelephoneHeading, @NonNull TextView workTelephoneNum) {
    // Plain assignments with no null checks; the non-null contract on every field rests on bind
    // rejecting any missing view before this runs.
    this.rootView = rootView;
    this.aboutMeHeading = aboutMeHeading;
    this.aboutMeInfo = aboutMeInfo;
    this.basicInfo = basicInfo;
    this.basicInfoCard = basicInfoCard;
    this.basicInfoEdit = basicInfoEdit;
    this.contact = contact;
    this.contactCard = contactCard;
    this.contactEdit = contactEdit;
    this.dateOfBirth = dateOfBirth;
    this.dateOfBirthHeading = dateOfBirthHeading;
    this.emailHeading = emailHeading;
    this.emailID = emailID;
    this.genderHeading = genderHeading;
    this.genderInfo = genderInfo;
    this.hobbiesHeading = hobbiesHeading;
    this.hobbiesInfo = hobbiesInfo;
    this.homeTelephoneHeading = homeTelephoneHeading;
    this.homeTelephoneNum = homeTelephoneNum;
    this.iStudyEnglishHeading = iStudyEnglishHeading;
    this.iStudyEnglishInfo = iStudyEnglishInfo;
    this.language = language;
    this.languageHeading = languageHeading;
    this.mobileHeading = mobileHeading;
    this.mobileTelephone = mobileTelephone;
    this.myStory = myStory;
    this.myStoryCard = myStoryCard;
    this.myStoryEdit = myStoryEdit;
    this.personalMotivate = personalMotivate;
    this.personalMotivateInfo = personalMotivateInfo;
    this.personalizationCard = personalizationCard;
    this.personalizationHead = personalizationHead;
    this.personalizeEdit = personalizeEdit;
    this.preferContactHeading = preferContactHeading;
    this.preferContactInfo = preferContactInfo;
    this.professionHeading = professionHeading;
    this.professionInfo = professionInfo;
    this.secondaryLanguageHeading = secondaryLanguageHeading;
    this.secondaryLanguageInfo = secondaryLanguageInfo;
    this.socialNetwork = socialNetwork;
    this.socialNetworkHeading = socialNetworkHeading;
    this.socialNetworkImage1 = socialNetworkImage1;
    this.socialNetworkImage2 = socialNetworkImage2;
    this.socialNetworkImage3 = socialNetworkImage3;
    this.socialNetworkImage4 = socialNetworkImage4;
    this.studyEnglish = studyEnglish;
    this.studyEnglishHeading = studyEnglishHeading;
    this.territoryHeading = territoryHeading;
    this.territoryInfo = territoryInfo;
    this.workTelephoneHeading = workTelephoneHeading;
    this.workTelephoneNum = workTelephoneNum;
  }

  /**
   * Returns the same object that bind received, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching; with no parent the
   * inflater has no ViewGroup from which to build LayoutParams for the root.
   */
  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the root is added to it with
   * addView; with false, parent may be null and only serves the inflation step.
   */
  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: with true the inflater would attach the view itself and return
    // parent instead of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_my_profile, parent, false);
    // Attaching is done here, after inflation, so the same root is both added to parent and passed
    // to bind; a null parent with attachToParent true throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child view surfaces from bind as a NullPointerException, after the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required ID; it performs one findViewById per
   * field and allocates the binding only after all fifty lookups succeed.
   */
  @NonNull
  public static FragmentMyProfileBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the ID being looked up when a break
    // leaves the block.
    int id;
    // A labeled block used as an early exit: any break jumps past the return to the error code
    // below, so no further lookups run after the first miss.
    missingId: {
      // The ID is stored before each lookup so that, if this lookup fails, the error message names
      // this view rather than the previous one.
      id = R.id.aboutMeHeading;
      // findViewById searches rootView and its descendants and returns the first match, so if the
      // layout uses an ID twice the first one found is bound.
      TextView aboutMeHeading = rootView.findViewById(id);
      if (aboutMeHeading == null) {
        break missingId;
      }

      id = R.id.aboutMeInfo;
      TextView aboutMeInfo = rootView.findViewById(id);
      if (aboutMeInfo == null) {
        break missingId;
      }

      id = R.id.basicInfo;
      TextView basicInfo = rootView.findViewById(id);
      if (basicInfo == null) {
        break missingId;
      }

      // Bound as a CardView; if the layout used a different class under this ID, the failure would
      // be a ClassCastException here, not the missing-ID exception.
      id = R.id.basicInfoCard;
      CardView basicInfoCard = rootView.findViewById(id);
      if (basicInfoCard == null) {
        break missingId;
      }

      id = R.id.basicInfoEdit;
      ImageView basicInfoEdit = rootView.findViewById(id);
      if (basicInfoEdit == null) {
        break missingId;
      }

      id = R.id.contact;
      TextView contact = rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.contactCard;
      CardView contactCard = rootView.findViewById(id);
      if (contactCard == null) {
        break missingId;
      }

      // Worked case: if the layout lacked contactEdit, the first seven lookups succeed, id is set
      // to R.id.contactEdit, findViewById returns null and the break skips all later lookups.
      id = R.id.contactEdit;
      ImageView contactEdit = rootView.findViewById(id);
      if (contactEdit == null) {
        break missingId;
      }

      id = R.id.dateOfBirth;
      TextView dateOfBirth = rootView.findViewById(id);
      if (dateOfBirth == null) {
        break missingId;
      }

      id = R.id.dateOfBirthHeading;
      TextView dateOfBirthHeading = rootView.findViewById(id);
      if (dateOfBirthHeading == null) {
        break missingId;
      }

      id = R.id.emailHeading;
      TextView emailHeading = rootView.findViewById(id);
      if (emailHeading == null) {
        break missingId;
      }

      id = R.id.emailID;
      TextView emailID = rootView.findViewById(id);
      if (emailID == null) {
        break missingId;
      }

      id = R.id.genderHeading;
      TextView genderHeading = rootView.findViewById(id);
      if (genderHeading == null) {
        break missingId;
      }

      id = R.id.genderInfo;
      TextView genderInfo = rootView.findViewById(id);
      if (genderInfo == null) {
        break missingId;
      }

      id = R.id.hobbiesHeading;
      TextView hobbiesHeading = rootView.findViewById(id);
      if (hobbiesHeading == null) {
        break missingId;
      }

      id = R.id.hobbiesInfo;
      TextView hobbiesInfo = rootView.findViewById(id);
      if (hobbiesInfo == null) {
        break missingId;
      }

      id = R.id.homeTelephoneHeading;
      TextView homeTelephoneHeading = rootView.findViewById(id);
      if (homeTelephoneHeading == null) {
        break missingId;
      }

      id = R.id.homeTelephoneNum;
      TextView homeTelephoneNum = rootView.findViewById(id);
      if (homeTelephoneNum == null) {
        break missingId;
      }

      id = R.id.iStudyEnglishHeading;
      TextView iStudyEnglishHeading = rootView.findViewById(id);
      if (iStudyEnglishHeading == null) {
        break missingId;
      }

      id = R.id.iStudyEnglishInfo;
      TextView iStudyEnglishInfo = rootView.findViewById(id);
      if (iStudyEnglishInfo == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = rootView.findViewById(id);
      if (language == null) {
        break missingId;
      }

      id = R.id.languageHeading;
      TextView languageHeading = rootView.findViewById(id);
      if (languageHeading == null) {
        break missingId;
      }

      id = R.id.mobileHeading;
      TextView mobileHeading = rootView.findViewById(id);
      if (mobileHeading == null) {
        break missingId;
      }

      id = R.id.mobileTelephone;
      TextView mobileTelephone = rootView.findViewById(id);
      if (mobileTelephone == null) {
        break missingId;
      }

      id = R.id.myStory;
      TextView myStory = rootView.findViewById(id);
      if (myStory == null) {
        break missingId;
      }

      id = R.id.myStoryCard;
      CardView myStoryCard = rootView.findViewById(id);
      if (myStoryCard == null) {
        break missingId;
      }

      id = R.id.myStoryEdit;
      ImageView myStoryEdit = rootView.findViewById(id);
      if (myStoryEdit == null) {
        break missingId;
      }

      id = R.id.personalMotivate;
      TextView personalMotivate = rootView.findViewById(id);
      if (personalMotivate == null) {
        break missingId;
      }

      id = R.id.personalMotivateInfo;
      TextView personalMotivateInfo = rootView.findViewById(id);
      if (personalMotivateInfo == null) {
        break missingId;
      }

      id = R.id.personalizationCard;
      CardView personalizationCard = rootView.findViewById(id);
      if (personalizationCard == null) {
        break missingId;
      }

      id = R.id.personalizationHead;
      TextView personalizationHead = rootView.findViewById(id);
      if (personalizationHead == null) {
        break missingId;
      }

      id = R.id.personalizeEdit;
      ImageView personalizeEdit = rootView.findViewById(id);
      if (personalizeEdit == null) {
        break missingId;
      }

      id = R.id.preferContactHeading;
      TextView preferContactHeading = rootView.findViewById(id);
      if (preferContactHeading == null) {
        break missingId;
      }

      id = R.id.preferContactInfo;
      TextView preferContactInfo = rootView.findViewById(id);
      if (preferContactInfo == null) {
        break missingId;
      }

      id = R.id.professionHeading;
      TextView professionHeading = rootView.findViewById(id);
      if (professionHeading == null) {
        break missingId;
      }

      id = R.id.professionInfo;
      TextView professionInfo = rootView.findViewById(id);
      if (professionInfo == null) {
        break missingId;
      }

      id = R.id.secondaryLanguageHeading;
      TextView secondaryLanguageHeading = rootView.findViewById(id);
      if (secondaryLanguageHeading == null) {
        break missingId;
      }

      id = R.id.secondaryLanguageInfo;
      TextView secondaryLanguageInfo = rootView.findViewById(id);
      if (secondaryLanguageInfo == null) {
        break missingId;
      }

      // The lookup order is the order of the constructor parameters; keeping them aligned makes it
      // easier to check the final call against the constructor.
      id = R.id.socialNetwork;
      LinearLayout socialNetwork = rootView.findViewById(id);
      if (socialNetwork == null) {
        break missingId;
      }

      id = R.id.socialNetworkHeading;
      TextView socialNetworkHeading = rootView.findViewById(id);
      if (socialNetworkHeading == null) {
        break missingId;
      }

      id = R.id.socialNetworkImage1;
      ImageView socialNetworkImage1 = rootView.findViewById(id);
      if (socialNetworkImage1 == null) {
        break missingId;
      }

      id = R.id.socialNetworkImage2;
      ImageView socialNetworkImage2 = rootView.findViewById(id);
      if (socialNetworkImage2 == null) {
        break missingId;
      }

      id = R.id.socialNetworkImage3;
      ImageView socialNetworkImage3 = rootView.findViewById(id);
      if (socialNetworkImage3 == null) {
        break missingId;
      }

      id = R.id.socialNetworkImage4;
      ImageView socialNetworkImage4 = rootView.findViewById(id);
      if (socialNetworkImage4 == null) {
        break missingId;
      }

      id = R.id.studyEnglish;
      TextView studyEnglish = rootView.findViewById(id);
      if (studyEnglish == null) {
        break missingId;
      }

      id = R.id.studyEnglishHeading;
      TextView studyEnglishHeading = rootView.findViewById(id);
      if (studyEnglishHeading == null) {
        break missingId;
      }

      id = R.id.territoryHeading;
      TextView territoryHeading = rootView.findViewById(id);
      if (territoryHeading == null) {
        break missingId;
      }

      id = R.id.territoryInfo;
      TextView territoryInfo = rootView.findViewById(id);
      if (territoryInfo == null) {
        break missingId;
      }

      id = R.id.workTelephoneHeading;
      TextView workTelephoneHeading = rootView.findViewById(id);
      if (workTelephoneHeading == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means every local holds a non-null view.
      id = R.id.workTelephoneNum;
      TextView workTelephoneNum = rootView.findViewById(id);
      if (workTelephoneNum == null) {
        break missingId;
      }

      // The cast of rootView is unchecked by ID and throws ClassCastException if the root is not a
      // LinearLayout; the argument order must match the constructor's parameter list exactly.
      return new FragmentMyProfileBinding((LinearLayout) rootView, aboutMeHeading, aboutMeInfo,
          basicInfo, basicInfoCard, basicInfoEdit, contact, contactCard, contactEdit, dateOfBirth,
          dateOfBirthHeading, emailHeading, emailID, genderHeading, genderInfo, hobbiesHeading,
          hobbiesInfo, homeTelephoneHeading, homeTelephoneNum, iStudyEnglishHeading, iStudyEnglishInfo,
          language, languageHeading, mobileHeading, mobileTelephone, myStory, myStoryCard,
          myStoryEdit, personalMotivate, personalMotivateInfo, personalizationCard,
          personalizationHead, personalizeEdit, preferContactHeading, preferContactInfo,
          professionHeading, professionInfo, secondaryLanguageHeading, secondaryLanguageInfo,
          socialNetwork, socialNetworkHeading, socialNetworkImage1, socialNetworkImage2,
          socialNetworkImage3, socialNetworkImage4, studyEnglish, studyEnglishHeading,
          territoryHeading, territoryInfo, workTelephoneHeading, workTelephoneNum);
    }
    // Reached only through a break, so id is the first ID not found; getResourceName turns it into
    // a readable name of the form package:id/entry, for example ending in id/contactEdit in the
    // case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException rather than returning null, so callers of bind and inflate
    // never receive a partial binding and must ensure the layout contains every required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
