/*
 * Holds a user's profile as Gson fills it from JSON and serves it through the ItemInfo getters and
 * setters. Each setter writes the new value into its field first. syncField then passes the field
 * name and value to the syncer, together with the caller's callback and a listener that writes the
 * old value back on a ParseException. The fields are the only state and the getters read them
 * directly, so an edit shows at once and is undone only if the sync reports an error.
 */
package nl.talririx.models.data.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.talririx.host.ItemInfo;
import nl.talririx.request.error.ErrorListener;
import nl.talririx.request.result.StringResultCallback;
import nl.talririx.widget.json.ObjectCallback;
import nl.talririx.util.ProfilePictureHelper;

/**
 * Exposes a user profile through ItemInfo, whose members map onto profile fields: title and
 * subtitle are email, url is lastName, name is score, tags are phone numbers, description is
 * firstName, date is birthday and count is gender.
 */
public class PartnerUserProfile
  implements ItemInfo
{
  /**
   * Stays 0 when neither the JSON nor a caller supplies a gender; the static loadFor also passes
   * 0.
   */
  @SerializedName("gender")
  private int gender = 0;
  @SerializedName("email")
  private String email;
  @SerializedName("userName")
  private String userName;
  @SerializedName("accessToken")
  public String accessToken;
  @SerializedName("firstName")
  private String firstName;
  @SerializedName("lastName")
  private String lastName;
  @SerializedName("birthday")
  private Date birthday;
  @SerializedName("phoneNumbers")
  private List<String> phoneNumbers;
  @SerializedName("membershipId")
  private String membershipId;
  /**
   * Holds Base64 text, written by saveImage and decoded again by getImage.
   */
  @SerializedName("picture")
  private String picture;
  @SerializedName("objectId")
  private String objectId;
  /**
   * Kept as text rather than a number, and returned unchanged by getName.
   */
  @SerializedName("score")
  private String score;
  /**
   * Gson skips transient fields, so the syncer is never serialized. While it is null, edits change
   * only the local copy.
   */
  public transient ObjectCallback syncer;
  
  /**
   * The phone list and the syncer are stored by reference, so later changes to the passed list
   * show through getTags.
   */
  public PartnerUserProfile(String email, String userName, String accessToken, String firstName, String lastName, Date birthday, int gender, String membershipId, String score, String picture, List<String> phoneNumbers, String objectId, ObjectCallback syncer)
  {
    this.email = email;
    this.userName = userName;
    this.accessToken = accessToken;
    this.firstName = firstName;
    this.lastName = lastName;
    this.birthday = birthday;
    this.gender = gender;
    this.phoneNumbers = phoneNumbers;
    this.membershipId = membershipId;
    this.picture = picture;
    this.objectId = objectId;
    this.score = score;
    this.syncer = syncer;
  }
  
  /**
   * Builds a profile holding just the token: strings are empty, score is "0", and birthday and
   * picture are null.
   */
  public static PartnerUserProfile loadFor(String accessToken, ObjectCallback syncer)
  {
    return new PartnerUserProfile("", "", accessToken, "", "", null, 0, "", "0", null, new ArrayList<>(), "", syncer);
  }
  
  @Override
  public final String getTitle()
  {
    // Reads the same field as getSubtitle, so an email change updates both.
    return email;
  }
  
  @Override
  public final String getSubtitle()
  {
    return email;
  }
  
  @Override
  public final String getUrl()
  {
    return lastName;
  }
  
  @Override
  public final String getAddress()
  {
    // Adds a single space only when both names are present. For example, first "X" and last "Y"
    // give "X Y", first "X" alone gives "X", and two empty names give "".
    String str = "";
    if (!TextUtils.isEmpty(firstName))
    {
      str = "" + firstName;
      if (!TextUtils.isEmpty(lastName)) {
        str = str + " " + lastName;
      }
    }
    else if (!TextUtils.isEmpty(lastName))
    {
      str = "" + lastName;
    }
    return str;
  }
  
  @Override
  public final String getName()
  {
    return score;
  }
  
  @Override
  public final List<String> getTags()
  {
    return phoneNumbers;
  }
  
  @Override
  public final String getDescription()
  {
    return firstName;
  }
  
  @Override
  public final Bitmap getImage()
  {
    // Decodes the stored text on every call; no bitmap is kept between calls.
    return ProfilePictureHelper.decodeBase64ToBitmap(picture);
  }
  
  @Override
  public final Date getDate()
  {
    return birthday;
  }
  
  @Override
  public final int getCount()
  {
    return gender;
  }
  
  public final String getValidMembershipId()
  {
    // The literal text "null" counts as absent, just like an empty value.
    if ((TextUtils.isEmpty(membershipId)) || ("null".equals(membershipId))) {
      return null;
    }
    return membershipId;
  }
  
  @Override
  public final String getKey()
  {
    return objectId;
  }
  
  /**
   * Replaces the email. The setters below repeat this rollback pattern for firstName, birthday,
   * gender, membership id and picture.
   */
  @Override
  public final void loadFor(String newEmail, StringResultCallback callback)
  {
    // The field changes before syncing. On a sync error the listener puts the old value back, so
    // the local copy follows the server.
    String previousEmail = email;
    email = newEmail;
    syncField("email", newEmail, callback, error -> restoreEmail(previousEmail, error));
  }
  
  /**
   * The error is not inspected, so any failure the syncer reports puts the captured value back.
   */
  private void restoreEmail(String previousEmail, ParseException error)
  {
    email = previousEmail;
  }
  
  @Override
  public final void saveItem(String newFirstName, StringResultCallback callback)
  {
    // The lambda captures this call's old value, so each edit rolls back to exactly what it
    // replaced.
    String previousFirstName = firstName;
    firstName = newFirstName;
    syncField("firstName", newFirstName, callback, error -> restoreFirstName(previousFirstName, error));
  }
  
  private void restoreFirstName(String previousFirstName, ParseException error)
  {
    firstName = previousFirstName;
  }
  
  @Override
  public final void loadByDate(Date newBirthday, StringResultCallback callback)
  {
    Date previousBirthday = birthday;
    birthday = newBirthday;
    syncField("birthday", newBirthday, callback, error -> restoreBirthday(previousBirthday, error));
  }
  
  private void restoreBirthday(Date previousBirthday, ParseException error)
  {
    birthday = previousBirthday;
  }
  
  @Override
  public final void loadById(int newGender, StringResultCallback callback)
  {
    int previousGender = gender;
    gender = newGender;
    // Boxed because syncField takes an Object value.
    syncField("gender", Integer.valueOf(newGender), callback, error -> restoreGender(previousGender, error));
  }
  
  private void restoreGender(int previousGender, ParseException error)
  {
    gender = previousGender;
  }
  
  public final void setMembershipId(String newMembershipId, StringResultCallback callback)
  {
    // The old value is read through getValidMembershipId, so a failed sync restores null rather
    // than "" or "null".
    String previousMembershipId = getValidMembershipId();
    // Stored as given, even "" or "null", and getValidMembershipId still reports those as absent.
    membershipId = newMembershipId;
    syncField("membershipId", newMembershipId, callback, error -> restoreMembershipId(previousMembershipId, error));
  }
  
  private void restoreMembershipId(String previousMembershipId, ParseException error)
  {
    membershipId = previousMembershipId;
  }
  
  @Override
  public final void saveImage(Bitmap bitmap, StringResultCallback callback)
  {
    String previousPicture = picture;
    // The new Base64 text is both the local value and the payload, so the local and synced copies
    // hold the same string.
    picture = ProfilePictureHelper.encodeBitmapToBase64(bitmap);
    // If encoding yields null, an empty string is both stored and sent.
    if (picture == null) {
      picture = "";
    }
    syncField("picture", picture, callback, error -> restorePicture(previousPicture, error));
  }
  
  private void restorePicture(String previousPicture, ParseException error)
  {
    picture = previousPicture;
  }
  
  @Override
  public final void bindContext(Context context) {}
  
  @Override
  public final void setLabel(String locale)
  {
    // The locale is only sent to the syncer. Nothing is stored locally and there is no callback or
    // rollback.
    syncField("locale", locale, null, null);
  }
  
  @Override
  public final void loadWithContext(Context context, StringResultCallback callback)
  {
    // Reports success at once with code 0 and an empty message, without doing any work.
    if (callback != null) {
      callback.callback(true, 0, "");
    }
  }
  
  /**
   * With no syncer nothing is sent, and neither the callback nor the error listener ever runs.
   */
  private void syncField(String field, Object value, StringResultCallback callback, ErrorListener errorListener)
  {
    if (syncer != null) {
      // The syncer is read at each call, so setting one later affects only later edits; values
      // changed while it was null are not resent.
      syncer.submit(field, value, callback, errorListener);
    }
  }
}
