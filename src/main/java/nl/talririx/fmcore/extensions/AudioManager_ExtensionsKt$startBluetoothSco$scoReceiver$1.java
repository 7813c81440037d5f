package nl.talririx.fmcore.extensions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import nl.talririx.fmcore.audio.SoundQueuePlayer;

public final class AudioManager_ExtensionsKt$startBluetoothSco$scoReceiver$1 extends BroadcastReceiver {
	private boolean connecting;
	final kotlin.jvm.functions.Function1 callback;

	public AudioManager_ExtensionsKt$startBluetoothSco$scoReceiver$1(kotlin.jvm.functions.Function1 callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		kotlin.jvm.functions.Function0<Unit> unregisterAction = (kotlin.jvm.functions.Function0<Unit>) new ScoReceiverUnregisterAction(this, context);
		if (Intrinsics.areEqual((Object) (intent != null ? intent.getAction() : null), (Object) "android.media.ACTION_SCO_AUDIO_STATE_UPDATED")) {
			// A missing state extra (-1) is handled the same as disconnected (0).
			switch (intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1)) {
				case -1:
				case 0:
					SoundQueuePlayer.Companion.logInfo("Bluetooth Sco is disconnected.");
					// A disconnect reports failure only after a connecting state was seen. So a
					// disconnect broadcast that arrives before the attempt starts leaves the
					// receiver registered.
					if (this.connecting) {
						this.callback.invoke(false);
						unregisterAction.invoke();
						return;
					}
					return;
				case 1:
					SoundQueuePlayer.Companion.logInfo("Bluetooth Sco is connected.");
					// Connected reports success and then unregisters, so no later broadcasts reach
					// this receiver.
					this.callback.invoke(true);
					unregisterAction.invoke();
					return;
				case 2:
					SoundQueuePlayer.Companion.logInfo("Bluetooth Sco is connecting.");
					this.connecting = true;
					return;
				default:
					break;
			}
		}
	}
}
