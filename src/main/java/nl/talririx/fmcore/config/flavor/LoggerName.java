/*
 * Keys passed to LoggerProvider.getLogger to select one of four named loggers.
 */
package nl.talririx.fmcore.config.flavor;

public enum LoggerName {

    DEFAULT,
    DATA_USAGE,
    TRUCKMEISTER,
    TRUCKMEISTER_TEST_REPORTS
}
