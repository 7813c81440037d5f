/*
 * Function object that builds a WriteCrashesLaunchTask from a Context;
 * WriteCrashesLaunchTaskFactory uses it as its creator. Its owner, name and signature describe a
 * reference to the task's one-argument constructor. Its invoke calls the public two-argument
 * constructor with a zero byte, which that constructor ignores.
 */
package nl.talririx.services.launch;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class WriteCrashesLaunchTaskConstructor
extends FunctionReference
implements Function1
{

/**
 * Single shared instance, created in the static block and passed to the factory.
 */
public static final WriteCrashesLaunchTaskConstructor instance;

WriteCrashesLaunchTaskConstructor()
{
    super(1);
}

@Override
public final KDeclarationContainer getOwner()
{
    return Reflection.getOrCreateKotlinClass(WriteCrashesLaunchTask.class);
}

@Override
public final String getName()
{
    return "<init>";
}

@Override
public final String getSignature()
{
    return "<init>(Landroid/content/Context;)V";
}

@Override
public final Object invoke(Object p0)
{
    Context context = (Context)p0;
    Intrinsics.checkParameterIsNotNull(context, "p1");
    return new WriteCrashesLaunchTask(context, (byte) 0);
}

static
{
    WriteCrashesLaunchTaskConstructor constructor = new WriteCrashesLaunchTaskConstructor();
    instance = constructor;
}
}
