/*
 * Picks resource ids for a report's primary, secondary and tertiary icons and for its background,
 * from the report kind and a country id. Each method checks kind 2 first, so kind 2 wins over any
 * country. After that it branches on the Netherlands and Belgium, and, for the primary icon and
 * background only, on Germany with kind 4; every other case gets a default. The methods are static
 * and keep no state, so they can be called in any order.
 */
package nl.talririx.fmcore.data.common;

import nl.talririx.fmcore.ColorIds;

/**
 * Resolves the icon and background resources for a report type and country.
 */
public final class StatusIconResolver {
  public static final StatusIconResolver INSTANCE = new StatusIconResolver();

  private StatusIconResolver() {
  }

  public static final int getPrimaryIcon (int kind, int countryId) {
    // Example: kind 2 with a Belgian country id returns TYPE_2_ICON, because the country checks
    // are never reached.
    if (kind == 2) {
      return ColorIds.TYPE_2_ICON;
    } else if (Countries.isNetherlands(countryId)) {
      if (kind == 0 || kind == 7) {
        return ColorIds.NL_ICON;
      } else if (kind == 1) {
        //NL
        return ColorIds.TYPE_1_ICON;
      } else {
        return ColorIds.NL_OTHER_ICON;
      }
    } else if (Countries.isBelgium(countryId)) {
      if (kind == 0 || kind == 3) {
        return ColorIds.BE_ICON;
      } else {
        return ColorIds.BE_OTHER_ICON;
      }
    } else if (Countries.isGermany(countryId) && kind == 4) {
      return ColorIds.TYPE_1_ICON;
    } else {
      // fallback for other countries and types
      return ColorIds.DEFAULT_ICON;
    }
  }

  /**
   * Differs from getPrimaryIcon for German kind 4, which gets DEFAULT_SECONDARY_ICON here because
   * Germany is not checked.
   */
  public static final int getSecondaryIcon (int kind, int countryId) {
    if (kind == 2) {
      return ColorIds.TYPE_2_SECONDARY_ICON;
    } else if (Countries.isNetherlands(countryId)) {
      if (kind == 0 || kind == 7) {
        return ColorIds.NL_SECONDARY_ICON;
      } else if (kind == 1) {
        //NL
        return ColorIds.TYPE_1_SECONDARY_ICON;
      } else {
        return ColorIds.SECONDARY_ICON;
      }
    } else if (Countries.isBelgium(countryId)) {
      if (kind == 0 || kind == 3) {
        return ColorIds.BE_SECONDARY_ICON;
      } else {
        return ColorIds.SECONDARY_ICON;
      }
    } else {
      return ColorIds.DEFAULT_SECONDARY_ICON;
    }
  }

  /**
   * Kind 2, every Netherlands kind and German kind 4 get a transparent background; only Belgian
   * kinds 0 and 3 and all remaining cases get a colour resource.
   */
  public static final int getBackgroundColor (int kind, int countryId) {
    if (kind == 2) {
      return android.R.color.transparent;
    } else if (Countries.isNetherlands(countryId)) {
      return android.R.color.transparent;
    } else if (Countries.isBelgium(countryId)) {
      if (kind == 0 || kind == 3) {
        return ColorIds.BE_BACKGROUND;
      } else {
        return android.R.color.transparent;
      }
    } else if (Countries.isGermany(countryId) && kind == 4) {
      return android.R.color.transparent;
    } else {
      return ColorIds.DEFAULT_BACKGROUND;
    }
  }

  /**
   * Matches getPrimaryIcon for kind 2 and for Netherlands kinds 0, 7 and 1. Other Netherlands and
   * Belgian kinds get TERTIARY_ICON, and every other country, Germany included, gets
   * DEFAULT_SECONDARY_ICON.
   */
  public static final int getTertiaryIcon (int kind, int countryId) {
    if (kind == 2) {
      return ColorIds.TYPE_2_ICON;
    } else if (Countries.isNetherlands(countryId)) {
      if (kind == 0 || kind == 7) {
        return ColorIds.NL_ICON;
      } else if (kind == 1) {
        //NL
        return ColorIds.TYPE_1_ICON;
      } else {
        return ColorIds.TERTIARY_ICON;
      }
    } else if (Countries.isBelgium(countryId)) {
      if (kind == 0 || kind == 3) {
        return ColorIds.BE_ICON;
      } else {
        return ColorIds.TERTIARY_ICON;
      }
    } else {
      return ColorIds.DEFAULT_SECONDARY_ICON;
    }
  }
}
