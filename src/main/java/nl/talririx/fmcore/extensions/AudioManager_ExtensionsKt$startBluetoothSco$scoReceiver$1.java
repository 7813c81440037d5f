/*
 * Listens for Bluetooth SCO audio-state broadcasts and reports the outcome of one connection
 * attempt through a boolean callback. A connected state reports true. A disconnected or error
 * state reports false only after a connecting state has been seen, so a disconnect that arrives
 * before the attempt starts is ignored. After reporting, the receiver unregisters itself through
 * ScoReceiverUnregisterAction, using the context the broadcast came with.
 */
package nl.talririx.fmcore.extensions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import nl.talririx.fmcore.audio.SoundQueuePlayer;

public final class AudioManager_ExtensionsKt$startBluetoothSco$scoReceiver$1 extends BroadcastReceiver {
	/**
	 * Set once a connecting state arrives, so that a later disconnected or error state counts as a
	 * failed attempt rather than as the idle state.
	 */
	private boolean connecting;
	final kotlin.jvm.functions.Function1 callback;

	public AudioManager_ExtensionsKt$startBluetoothSco$scoReceiver$1(kotlin.jvm.functions.Function1 callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Built for every broadcast, but only invoked after a result has been passed to the
		// callback.
		kotlin.jvm.functions.Function0<Unit> unregisterAction = (kotlin.jvm.functions.Function0<Unit>) new ScoReceiverUnregisterAction(this, context);
		if (Intrinsics.areEqual((intent != null ? intent.getAction() : null), AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
			// A missing state extra (SCO_AUDIO_STATE_ERROR) is handled the same as disconnected.
			switch (intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR)) {
				case AudioManager.SCO_AUDIO_STATE_ERROR:
				case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
					SoundQueuePlayer.Companion.logInfo("Bluetooth Sco is disconnected.");
					if (this.connecting) {
						this.callback.invoke(false);
						unregisterAction.invoke();
						return;
					}
					return;
				case AudioManager.SCO_AUDIO_STATE_CONNECTED:
					SoundQueuePlayer.Companion.logInfo("Bluetooth Sco is connected.");
					this.callback.invoke(true);
					unregisterAction.invoke();
					return;
				case AudioManager.SCO_AUDIO_STATE_CONNECTING:
					SoundQueuePlayer.Companion.logInfo("Bluetooth Sco is connecting.");
					this.connecting = true;
					return;
				// Any other state value is ignored, and the receiver stays registered.
				default:
					break;
			}
		}
	}
}
