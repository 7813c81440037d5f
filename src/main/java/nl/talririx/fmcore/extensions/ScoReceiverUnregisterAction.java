package nl.talririx.fmcore.extensions;

import android.content.Context;

import c.e.b.m;
import c.o;

import nl.talririx.fmcore.audio.SoundQueuePlayer;

final class ScoReceiverUnregisterAction extends m implements c.e.a.a_2 {
	final AudioManager_ExtensionsKt$startBluetoothSco$scoReceiver$1 outer;
	final Context context;

	@Override
	public final Object invoke() {
		return unregister();
	}

	/**
	 * Unregisters the outer receiver from the context it was delivered on. A failure is only
	 * logged, so the callback path that called it still finishes. It returns null only when the
	 * context is null.
	 */
	private o unregister() {
		try {
			Context context = this.context;
			if (context != null) {
				context.unregisterReceiver(outer);
				return o.a;
			}
			return null;
		} catch (Exception e) {
			SoundQueuePlayer.Companion.logError("Exception unregistering bluetooth sco receiver: " + e);
			return o.a;
		}
	}

	ScoReceiverUnregisterAction(AudioManager_ExtensionsKt$startBluetoothSco$scoReceiver$1 outer, Context
					context) {
		super(0);
		this.outer = outer;
		this.context = context;
	}
}
