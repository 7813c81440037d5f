package nl.talririx.sorting.text;

import android.text.TextUtils;

import java.util.Comparator;

import nl.talririx.fmcore.util.RoadNumberUtils;

public final class TextComparator implements Comparator {

    @Override
    public int compare(Object t1, Object t2) {
        String s1 = (String) t1;
        String s2 = (String) t2;

        return compareNames(s1, s2);
    }

    /**
     * Empty or null names sort last and road numbers before other names. Plain names use String
     * order, which is case-sensitive.
     */
    public static int compareNames(String s1, String s2) {
        if (TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2))
            return 1;
        else if (!TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2))
            return -1;
        else if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2))
            return 0;

        boolean isRoadName1 = RoadNumberUtils.isRoadNumber(s1);
        boolean isRoadName2 = RoadNumberUtils.isRoadNumber(s2);

        if (isRoadName1 && !isRoadName2)
            return -1;
        else if (!isRoadName1 && isRoadName2)
            return 1;
        else if (isRoadName1 && isRoadName2) {
            // cache first char of each string
            Character c1 = (Character) s1.charAt(0);
            Character c2 = (Character) s2.charAt(0);

            // if roads are of the same type, compare the rest
            if (c1.equals(c2)) {
                s1 = s1.substring(1, s1.length());
                s2 = s2.substring(1, s2.length());

                // then try to compare road numbers
                Integer n1 = RoadNumberUtils.extractRoadNumber(s1);
                Integer n2 = RoadNumberUtils.extractRoadNumber(s2);
                // Numeric order puts A2 before A10, which string order would reverse. When either
                // number is -1, the remainders are compared as text.
                if (n1 == -1 || n2 == -1)
                    return s1.compareTo(s2);

                return n1.compareTo(n2);
            }

            // check if a road is a B-road. if so, sort this one last
            if (Character.toLowerCase(c1) == 'b')
                return 1;
            // The B check runs first, so a B road sorts after an E road.
            if (Character.toLowerCase(c2) == 'b')
                return -1;

            // check if a road is an E-road. if so, sort this one first
            if (Character.toLowerCase(c1) == 'e')
                return -1;
            if (Character.toLowerCase(c2) == 'e')
                return 1;

            // otherwise compare by first character
            return c1.compareTo(c2);
        }

        // compare full string words
        return s1.compareTo(s2);
    }

}
