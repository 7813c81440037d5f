/*
 * Holds profile fields as plain strings and converts two of them: getBirthDate parses the
 * birthday, and getGenderCode maps gender to a number.
 */
package nl.talririx.models.data.profile;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressWarnings("unused")
public final class UserProfile {

  public String firstName;
  public String lastName;
  /** Birthdate. Type is: MM/dd/yyyy */
  public String birthday;
  /** Type male|female */
  public String gender;
  public String membershipId;
  public String email;
  public String facebookId;

  public final Date getBirthDate() {
    Date date = null;
    if (birthday != null) {
      try {
        // Parsed as midnight UTC so the Date does not shift with the device time zone; a null or
        // unparsable string yields null.
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        date = df.parse(birthday);
      } catch (ParseException e) {
        date = null;
      }
    }
    return date;
  }

  @SuppressWarnings("Range")
  public final Integer getGenderCode() {
    Integer value = null;
    // The match is case-sensitive: "male" gives 1, "female" gives 2, and anything else, null
    // included, gives null.
    switch (gender != null ? gender : "") {
      case "male":
        value = 1;
        break;
      case "female":
        value = 2;
        break;
    }
    return value;
  }
}
