/*
 * Width levels; only the ordinal reaches native formatting.
 */
package evtavo;

public enum UnitsFormatter$FormatWidth
{
    WIDE,

    SHORT,

    NARROW
}
