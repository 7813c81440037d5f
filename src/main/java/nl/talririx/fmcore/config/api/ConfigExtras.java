/*
 * Interface with no methods, handed out by ConfigurationManager.getConfigExtras.
 */
package nl.talririx.fmcore.config.api;

public interface ConfigExtras {
}
