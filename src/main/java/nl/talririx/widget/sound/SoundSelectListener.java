package nl.talririx.widget.sound;

import java.util.Map;

/**
 * Listens to sound selection.
 */
public interface SoundSelectListener {

    /**
     * Called when the specified entry is selected.
     * @param entry the sound entry
     */
    void onSoundSelected(Map.Entry<String, String> entry);

}
