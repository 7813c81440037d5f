/*
 * Kotlin function object that, when invoked with a Context, builds a new CitsManager;
 * CitsManagerSingleton hands it to SingletonHolder. getName, getSignature and getOwner describe
 * the referenced constructor to Kotlin reflection.
 */
package nl.talririx.managers.cits;

import android.content.Context;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

final class CitsManagerFactory extends FunctionReference implements kotlin.jvm.functions.Function1 {

  public static final CitsManagerFactory INSTANCE = new CitsManagerFactory();

  public final Object invoke(Object obj) {
    Context context = (android.content.Context)obj;
    // A null context throws here, before any manager is built.
    Intrinsics.checkParameterIsNotNull(context, "p1");
    return new CitsManager(context, (byte)0);
  }

  public final String getName() {
    return "<init>";
  }

  public final String getSignature() {
    return "<init>(Landroid/content/Context;)V";
  }

  public final kotlin.reflect.KDeclarationContainer getOwner() {
    return (kotlin.reflect.KDeclarationContainer)Reflection.getOrCreateKotlinClass(CitsManager.class);
  }

  CitsManagerFactory() {
    super(1);
  }
}
