/*
 * Value holder for five AudioManager settings, with equals, hashCode and toString over all of
 * them. Four of the fields are nullable boxed values and start as null. The Bluetooth SCO flag is
 * a primitive and starts as false. The fields are package-private and are written directly by
 * other classes in the package.
 */
package nl.talririx.fmcore.audio;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds AudioManager settings: volume, audio stream, mode, speakerphone and Bluetooth SCO state.
 */
public final class AudioManagerValues {
    /**
     * These four nullable fields start as null in the constructor, so code that reads them has to
     * handle the unset case.
     */
    Integer volume;
    Integer audioStream;
    Integer mode;
    Boolean isSpeakerPhoneOn;
    boolean stopBluetoothScoWhenDone;

    private AudioManagerValues() {
        this.volume = null;
        this.audioStream = null;
        this.mode = null;
        this.isSpeakerPhoneOn = null;
        this.stopBluetoothScoWhenDone = false;
    }

    public AudioManagerValues(byte b) {
        this();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AudioManagerValues) {
                AudioManagerValues audioManagerValues = (AudioManagerValues) obj;
                // Intrinsics.areEqual compares nullable values, so two null fields count as equal.
                if (Intrinsics.areEqual(this.volume, audioManagerValues.volume) && Intrinsics.areEqual(this.audioStream, audioManagerValues.audioStream) && Intrinsics.areEqual(this.mode, audioManagerValues.mode) && Intrinsics.areEqual(this.isSpeakerPhoneOn, audioManagerValues.isSpeakerPhoneOn)) {
                    if (this.stopBluetoothScoWhenDone == audioManagerValues.stopBluetoothScoWhenDone) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is added and the running sum is multiplied by 31, with null counted as
        // 0. For example, volume 5 with everything else unset gives 5·31⁴ = 4617605. All fields
        // unset gives 0.
        int i = 0;
        Integer num = this.volume;
        int hashCode = (num != null ? num.hashCode() : 0) * 31;
        num = this.audioStream;
        hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 31;
        num = this.mode;
        hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 31;
        Boolean bool = this.isSpeakerPhoneOn;
        if (bool != null) {
            i = bool.hashCode();
        }
        hashCode = (hashCode + i) * 31;
        // The flag contributes 1 when true and 0 when false.
        i = this.stopBluetoothScoWhenDone ? 1 : 0;
        if (i != 0) {
            i = 1;
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "AudioManagerValues(volume=" + this.volume + ", audioStream=" + this.audioStream + ", mode=" + this.mode + ", isSpeakerPhoneOn=" + this.isSpeakerPhoneOn + ", stopBluetoothScoWhenDone=" + this.stopBluetoothScoWhenDone + ")";
    }
}
