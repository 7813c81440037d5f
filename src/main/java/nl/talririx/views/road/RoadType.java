/*
 * Lists the badge categories for road numbers and hectometer posts, and maps each one to style
 * resources. getStyleResources returns five resource ids in a fixed order: background color, text
 * color, corner radius, border color and border width. E roads and grayed-out badges get one style
 * whatever the country. In the Netherlands and Belgium each remaining type has its own style, and
 * any other country gets a single shared style.
 */
package nl.talririx.views.road;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.common.Countries;

public enum RoadType {
    HECTOMETER,
    A_WEG,
    N_WEG,
    B_WEG,
    R_WEG,
    E_WEG,
    S_WEG,
    UNKNOWN,
    GRAYED_OUT,
    PLACEHOLDER_WEG,
    PLACEHOLDER_HECTOMETER;

    public static int[] getStyleResources(RoadType roadType, Integer num) {
        // Checked before the country, so E roads look the same in every country.
        if (E_WEG.equals(roadType)) {
            return new int[]{R.color.road_type_e_background, R.color.road_type_e_text, R.dimen.road_type_e_corner_radius, R.color.road_type_e_border, R.dimen.road_type_e_border_width};
        } else if (GRAYED_OUT.equals(roadType)) {
            return new int[]{R.color.road_type_other_direction_background, R.color.road_type_other_direction_text, R.dimen.road_type_other_direction_corner_radius, R.color.road_type_other_direction_border, R.dimen.road_type_other_direction_border_width};
        } else if (Countries.isNetherlands(num) || Countries.isBelgium(num)) {
            switch (roadType) {
                // Both hectometer variants share one style.
                case PLACEHOLDER_HECTOMETER:
                case HECTOMETER:
                    return new int[]{R.color.road_type_hmp_background, R.color.road_type_hmp_text, R.dimen.road_type_hmp_corner_radius, R.color.road_type_hmp_border, R.dimen.road_type_hmp_border_width};
                case A_WEG:
                    // A roads use the Dutch resources for the Netherlands and the Belgian ones
                    // otherwise.
                    return Countries.isNetherlands(num) ? new int[]{R.color.road_type_a_background_nl, R.color.road_type_a_text_nl, R.dimen.road_type_a_corner_radius_nl, R.color.road_type_a_border_nl, R.dimen.road_type_a_border_width_nl} : new int[]{R.color.road_type_a_background_be, R.color.road_type_a_text_be, R.dimen.road_type_a_corner_radius_be, R.color.road_type_a_border_be, R.dimen.road_type_a_border_width_be};
                // A placeholder road number is styled like an N road.
                case PLACEHOLDER_WEG:
                case N_WEG:
                    return Countries.isNetherlands(num) ? new int[]{R.color.road_type_n_background_nl, R.color.road_type_n_text_nl, R.dimen.road_type_n_corner_radius_nl, R.color.road_type_n_border_nl, R.dimen.road_type_n_border_width_nl} : new int[]{R.color.road_type_n_background_be, R.color.road_type_n_text_be, R.dimen.road_type_n_corner_radius_be, R.color.road_type_n_border_be, R.dimen.road_type_n_border_width_be};
                // B and R roads use the Belgian resources in both countries.
                case B_WEG:
                    return new int[]{R.color.road_type_b_background_be, R.color.road_type_b_text_be, R.dimen.road_type_b_corner_radius_be, R.color.road_type_b_border_be, R.dimen.road_type_b_border_width_be};
                case R_WEG:
                    return new int[]{R.color.road_type_r_background_be, R.color.road_type_r_text_be, R.dimen.road_type_r_corner_radius_be, R.color.road_type_r_border_be, R.dimen.road_type_r_border_width_be};
                case S_WEG:
                    return new int[]{R.color.road_type_s_background, R.color.road_type_s_text, R.dimen.road_type_s_corner_radius, R.color.road_type_s_border, R.dimen.road_type_s_border_width};
                // Only UNKNOWN reaches this branch, because E_WEG and GRAYED_OUT return earlier.
                default:
                    return new int[]{R.color.road_type_urban_background, R.color.road_type_urban_text, R.dimen.road_type_urban_corner_radius, R.color.road_type_urban_border, R.dimen.road_type_urban_border_width};
            }
        } else {
            // Example: an A road in a third country gets this same style.
            return new int[]{R.color.road_type_other_background, R.color.road_type_other_text, R.dimen.road_type_other_corner_radius, R.color.road_type_other_border, R.dimen.road_type_other_border_width};
        }
    }
}
