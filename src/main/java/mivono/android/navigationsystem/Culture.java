/*
 * Pairs a language code with a country code, formats them as a dash-joined culture name and
 * compares by both fields. getCurrentCulture builds one from the default Locale. It maps the older
 * codes iw, in and ji, which Java's Locale can return, to he, id and yi.
 */
package mivono.android.navigationsystem;

import java.util.Locale;

public class Culture {

    public String languageName;
    public String countryName;

    public Culture(String languageName, String countryName) {
        this.languageName = languageName;
        this.countryName = countryName;
    }

    public String getName() {
        // For example, "en" with "US" gives "en-US", and "en" with an empty country gives "en"; a
        // null country throws here, while equals and hashCode accept null.
        return countryName.isEmpty() ? languageName : languageName + "-" + countryName;
    }

    public static Culture getCurrentCulture() {
        String countryName = Locale.getDefault().getCountry();
        String languageName = Locale.getDefault().getLanguage();
        if (languageName.equals("iw"))
            languageName = "he";
        if (languageName.equals("in"))
            languageName = "id";
        if (languageName.equals("ji"))
            languageName = "yi";

        return new Culture(languageName, countryName);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Both fields feed the hash, so equal cultures hash alike, and a null field contributes 0.
        int result = 1;
        result = prime * result + ((countryName == null) ? 0 : countryName.hashCode());
        result = prime * result + ((languageName == null) ? 0 : languageName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a plain Culture.
        if (getClass() != obj.getClass())
            return false;
        Culture other = (Culture) obj;
        if (countryName == null) {
            if (other.countryName != null)
                return false;
        } else if (!countryName.equals(other.countryName))
            return false;
        if (languageName == null) {
            if (other.languageName != null)
                return false;
        } else if (!languageName.equals(other.languageName))
            return false;
        return true;
    }

}
