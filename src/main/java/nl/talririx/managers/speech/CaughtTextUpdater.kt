package nl.talririx.managers.speech

class CaughtTextUpdater (val controller: SpeechSession): (String) -> Unit {

    // Shows the text recognized so far in the overlay
    override fun invoke(displayText: String) {
        // Touches a view, so this must run on the main thread.
        controller.recognizerWrapper.label.text = displayText
    }
}
