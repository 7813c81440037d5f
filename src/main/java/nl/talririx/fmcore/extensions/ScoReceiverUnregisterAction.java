/*
 * Unregisters the SCO broadcast receiver from the context its broadcast was delivered to, once the
 * receiver has passed a result to its callback. Exceptions from unregistering, such as when the
 * receiver is no longer registered, are logged and swallowed rather than thrown into onReceive.
 */
package nl.talririx.fmcore.extensions;

import android.content.Context;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.talririx.fmcore.audio.SoundQueuePlayer;

final class ScoReceiverUnregisterAction extends Lambda implements kotlin.jvm.functions.Function0 {
	final AudioManager_ExtensionsKt$startBluetoothSco$scoReceiver$1 outer;
	final Context context;

	@Override
	public final Object invoke() {
		return unregister();
	}

	private Unit unregister() {
		try {
			Context context = this.context;
			// With a null context nothing is unregistered and null is returned instead of Unit.
			if (context != null) {
				context.unregisterReceiver(outer);
				return Unit.INSTANCE;
			}
			return null;
		} catch (Exception e) {
			SoundQueuePlayer.Companion.logError("Exception unregistering bluetooth sco receiver: " + e);
			return Unit.INSTANCE;
		}
	}

	ScoReceiverUnregisterAction(AudioManager_ExtensionsKt$startBluetoothSco$scoReceiver$1 outer, Context
					context) {
		super(0);
		this.outer = outer;
		this.context = context;
	}
}
