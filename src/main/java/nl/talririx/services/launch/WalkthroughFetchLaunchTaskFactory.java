/*
 * SingletonHolder for WalkthroughFetchLaunchTask whose creator is
 * WalkthroughFetchLaunchTaskConstructor. The public byte constructor ignores its argument and
 * delegates to the private one.
 */
package nl.talririx.services.launch;

import nl.talririx.fmcore.singleton.SingletonHolder;


public final class WalkthroughFetchLaunchTaskFactory
extends SingletonHolder<WalkthroughFetchLaunchTask>
{
    private WalkthroughFetchLaunchTaskFactory()
    {
        super(WalkthroughFetchLaunchTaskConstructor.instance);
    }

    public WalkthroughFetchLaunchTaskFactory(byte b)
    {
        this();
    }
}
