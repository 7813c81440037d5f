/*
 * Enumerates the two sign kinds, VMS and VRI, with no data attached.
 */
package nl.talririx.fmcore.models.data.cits;

public enum CitsSignKind {
    VMS, VRI
}
