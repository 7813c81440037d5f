/*
 * Two account actions, LOGIN and REGISTER; EnumSwitchMaps numbers them 1 and 2.
 */
package nl.talririx.controllers.fragments.parking.connect;

public enum AccountAction {
    LOGIN,
    REGISTER,
}
