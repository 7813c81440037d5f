/*
 * Empty marker event whose posting makes a registered BaseCITSActivity call
 * stopAfterSimpleRequest.
 */
package landeto.cits.sdk.core.base;

public class BaseCITSActivity$ShutdownAfterSimpleRequestEvent {
}
