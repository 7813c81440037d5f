/*
 * Empty public class that adds nothing to WalkthroughFactory and inherits all its behavior.
 */
package nl.talririx.app;

import nl.talririx.util.WalkthroughFactory;

public class AppBase extends WalkthroughFactory {
}
