/*
 * Empty interface returned by ConfigurationManager.getConfigMarker; it declares no methods.
 */
package nl.talririx.fmcore.config.api;

public interface ConfigMarker {
}
