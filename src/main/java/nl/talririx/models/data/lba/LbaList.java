/*
 * Gives an ArrayList of Lba reports its own type name, adding no behaviour.
 */
package nl.talririx.models.data.lba;

import java.util.ArrayList;

import nl.talririx.fmcore.data.model.reports.Lba;

public final class LbaList extends ArrayList<Lba> {
}
