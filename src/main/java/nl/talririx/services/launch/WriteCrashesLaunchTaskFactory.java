/*
 * SingletonHolder for WriteCrashesLaunchTask whose creator is WriteCrashesLaunchTaskConstructor.
 * The public byte constructor ignores its argument and delegates to the private one.
 */
package nl.talririx.services.launch;

import nl.talririx.fmcore.singleton.SingletonHolder;


public final class WriteCrashesLaunchTaskFactory
extends SingletonHolder<WriteCrashesLaunchTask>
{
    private WriteCrashesLaunchTaskFactory()
    {
        super(WriteCrashesLaunchTaskConstructor.instance);
    }

    public WriteCrashesLaunchTaskFactory(byte b)
    {
        this();
    }
}
