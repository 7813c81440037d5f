package nl.talririx.managers.speech;

/**
 * Int codes for speech availability. SpeechManager starts at STATE_UNAVAILABLE until onInit
 * succeeds.
 */
public final class SpeechState {

	//region Public Properties
	public static final int STATE_AVAILABLE = 1;
	public static final int STATE_UNAVAILABLE = 2;
	//endregion

	//region Private Properties
	private static final int[] VALUES = {
			STATE_AVAILABLE, STATE_UNAVAILABLE
	};
	//endregion

	//region Init
	protected SpeechState() {
		super();
	}
	//endregion
}
