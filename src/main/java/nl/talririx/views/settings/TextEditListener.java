package nl.talririx.views.settings;

/**
 * Interface for receiving edited text changes.
 */
public interface TextEditListener {

    /**
     * Return true to accept the text and close the editor; false keeps editing.
     */
    boolean textEdited(String changeText);

}
