/*
 * Forwards the outcome to the session's result callback, then stops the recognizer, detaches its
 * listener and dismisses the overlay.
 */
package nl.talririx.managers.speech

class SpeechResultHandler (private val controller: SpeechSession) :
        (Boolean, String) -> Unit {

    override fun invoke(success: Boolean, message: String) {
        controller.resultCallback.invoke(success, message)
        controller.recognizer.stopListening()
        controller.recognizer.setRecognitionListener(null)
        controller.recognizerWrapper.dismissListening()
    }
}
