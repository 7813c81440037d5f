/*
 * Passes SpeedCamFactory to SingletonHolder as the function that creates SpeedCamSyncer instances.
 * The factory's invoke builds a syncer from the given Context through the byte-marker constructor.
 * getName, getOwner and getSignature describe that constructor for Kotlin reflection.
 */
package nl.talririx.fmcore.sync;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class SpeedCamSyncerSingleton extends SingletonHolder<SpeedCamSyncer> {

   private SpeedCamSyncerSingleton() {
      super((Function1)SpeedCamSyncerSingleton.SpeedCamFactory.INSTANCE);
   }

   /**
    * The byte is ignored; this public constructor only delegates to the private one.
    */
   public SpeedCamSyncerSingleton(byte marker) {
      this();
   }

   // Reference to the SpeedCamSyncer constructor, used to create the single instance
   static final class SpeedCamFactory extends FunctionReference implements Function1 {
      /**
       * This shared instance is the creator handed to SingletonHolder.
       */
      public static final SpeedCamFactory INSTANCE = new SpeedCamFactory();

      @Override
      public final Object invoke(Object argument) {
         Context context = (Context)argument;
         // A null Context is rejected here, before any syncer is built.
         Intrinsics.checkParameterIsNotNull(context, "p1");
         return new SpeedCamSyncer(context, (byte)0);
      }

      @Override
      public final String getName() {
         return "<init>";
      }

      @Override
      public final KDeclarationContainer getOwner() {
         return Reflection.getOrCreateKotlinClass(SpeedCamSyncer.class);
      }

      @Override
      public final String getSignature() {
         // This is the JVM descriptor of a constructor that takes one Context and returns void.
         return "<init>(Landroid/content/Context;)V";
      }

      SpeedCamFactory() {
         super(1);
      }
   }
}
