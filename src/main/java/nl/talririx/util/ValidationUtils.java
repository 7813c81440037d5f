/*
 * Checks email and password input and picks a thanks message. Password rules depend on the build
 * flavor. The message greets the current account by its description when one exists.
 */
package nl.talririx.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import be.landeto.touringmobilis.R;

import java.util.Random;
import java.util.regex.Pattern;

import nl.talririx.host.ItemInfo;
import nl.talririx.managers.account.AccountManagerBase;

public final class ValidationUtils {
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        // When BuildFlavor.isTouring() is false, five or more characters are enough.
        if (!BuildFlavor.isTouring()) {
            return password.length() >= 5;
        }
        // Otherwise a password needs at least six characters plus a digit, an uppercase and a
        // lowercase letter: "Abcde1" passes, and "abcde1" fails for lack of an uppercase letter.
        if (password.length() <= 5) {
            return false;
        }
        boolean hasDigit = Pattern.compile(".*\\d+.*").matcher(password).matches();
        // An uppercase letter is present when lowercasing changes the string. The next line
        // applies the same test for lowercase.
        boolean hasUpperCase = true ^ password.equals(password.toLowerCase());
        boolean hasLowerCase = true ^ password.equals(password.toUpperCase());
        if (!hasDigit || !hasUpperCase || !hasLowerCase) {
            return false;
        }
        return true;
    }

    public static String getThanksMessage(Context context) {
        String name;
        ItemInfo currentAccount = AccountManagerBase.getCurrentAccount(context);
        if (currentAccount != null) {
            name = currentAccount.getDescription();
            if (!TextUtils.isEmpty(name)) {
                // One of three variants is chosen at random on each call.
                switch (new Random().nextInt(3)) {
                    case 0:
                        return context.getString(R.string.thanks_message_variation_1, name);
                    case 1:
                        return context.getString(R.string.thanks_message_variation_2, name);
                    case 2:
                        return context.getString(R.string.thanks_message_variation_3, name);
                }
            }
        }
        // This generic message is returned when there is no account or its description is empty.
        return context.getString(R.string.verify_thanks);
    }
}
