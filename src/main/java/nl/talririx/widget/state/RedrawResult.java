package nl.talririx.widget.state;

/**
 * The result of a redraw request.
 */
public enum RedrawResult {
    /**
     * NO_REDRAW_NEEDED marks a skipped redraw, which is distinct from FAIL.
     */
    SUCCESS, FAIL, REDRAW, NO_USER_LOCATION, NO_REDRAW_NEEDED
}
