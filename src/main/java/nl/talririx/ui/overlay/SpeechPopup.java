/*
 * Holds a popup window, its layout and label with a speech recognizer; dismissListening stops
 * recognition, then closes the popup, so popupWindow must be assigned before it is called.
 */
package nl.talririx.ui.overlay;

import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class SpeechPopup  {
    public TextView label;
    private final SpeechRecognizer recognizer;

    public SpeechPopup(SpeechRecognizer speechRecognizer) {
        recognizer = speechRecognizer;
    }

    public PopupWindow popupWindow;

    public View layout;

    public final View getLayout() {
        return layout;
    }

    public final void dismissListening() {
        recognizer.stopListening();
        popupWindow.dismiss();
    }
}
