/*
 * Carries the sign-up form as a Gson-serialized body whose JSON keys come from each
 * SerializedName, so the Java names can change without changing the wire format; languageId is
 * private, starts at 1 and has no setter here.
 */
package nl.talririx.models.data.profile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import nl.talririx.models.data.acceptance.AcceptanceRequest;
import nl.talririx.models.data.phone.PhoneNumber;

/**
 * A model for the registration fields.
 */
public final class RegistrationRequest {

  @SerializedName("Email")
  public String email;
  @SerializedName("Password")
  public String password;
  @SerializedName("ConfirmPassword")
  public String confirmPassword;

  /**
   * Language
   */
  @SerializedName("languageID")
  private int languageId = 1;

  @SerializedName("FirstName")
  public String firstName;
  @SerializedName("LastName")
  public String lastName;
  @SerializedName("MemberShipId")
  public String membershipId;
  @SerializedName("Phones")
  public List<PhoneNumber> phones;

  @SerializedName("IsMember")
  public boolean isMember;
  @SerializedName("IsBusiness")
  public boolean isBusiness;
  @SerializedName("IsNotMember")
  public boolean isNotMember;

  /**
   * Serialized under GDPROptions as a JSON array.
   */
  @SuppressWarnings("unused")
  @SerializedName("GDPROptions")
  public AcceptanceRequest gdprOptions[];
}
