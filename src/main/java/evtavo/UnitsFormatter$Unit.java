/*
 * Units passed to native formatting by ordinal, so order matters.
 */
package evtavo;

public enum UnitsFormatter$Unit {
   METERS,
   KILOMETERS,
   YARDS,
   MILES,
   DAYS,
   HOURS,
   MINUTES,
   KILOMETERS_PER_HOUR,
   MILES_PER_HOUR,
   METERS_PER_SECOND;
}
