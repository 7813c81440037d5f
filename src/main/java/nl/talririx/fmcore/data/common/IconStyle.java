package nl.talririx.fmcore.data.common;

/**
 * Enum describing the available icon styles
 */
public enum IconStyle {
  /**
   * Reordering the constants changes their ordinal values.
   */
  CLASSIC,
  /**
   * Icons based on emojis
   */
  EMOJI,
  /**
   * No icons at all
   */
  NONE,
  CUSTOM;
}
