/*
 * Function object that builds a GlobalConfigTask from a Context and is handed to
 * GlobalConfigTaskFactory. invoke casts its one argument to Context, so any other type throws
 * ClassCastException. The name, owner and signature describe it to Kotlin reflection as
 * GlobalConfigTask's Context constructor.
 */
package nl.talririx.services.config;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class GlobalConfigTaskConstructor extends FunctionReference implements Function1 {
	public static final GlobalConfigTaskConstructor INSTANCE = new GlobalConfigTaskConstructor();

	@Override
	public final Object invoke(Object p1) {
		Context context = (Context) p1;
		Intrinsics.checkParameterIsNotNull(context, "p1");
		return new GlobalConfigTask(context);
	}

	GlobalConfigTaskConstructor() {
		// Arity 1, matching invoke's single parameter.
		super(1);
	}

	@Override
	public final String getName() {
		return "<init>";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(GlobalConfigTask.class);
	}

	@Override
	public final String getSignature() {
		return "<init>(Landroid/content/Context;)V";
	}
}
