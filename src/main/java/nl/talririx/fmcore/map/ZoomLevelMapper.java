/*
 * Maps a zoom index to three integer settings (size, step and count); indexes 0 and 1 have their
 * own values, and every other index, including negatives, falls to the default branch.
 */
package nl.talririx.fmcore.map;

public final class ZoomLevelMapper {
	public final static ZoomLevelMapper INSTANCE = new ZoomLevelMapper();

	private ZoomLevelMapper() {
	}

	public static final int mapIndexToSize(int index) {
		int size;
		switch (index) {
			case 0:
				size = 3;
				break;
			case 1:
				size = 4;
				break;
			default:
				size = 5;
		}

		return size;
	}

	/**
	 * Indexes 2 and above give step 1, the same as index 0; only index 1 gives 2.
	 */
	public static final int mapIndexToStep(int index) {
		int step;
		switch (index) {
			case 0:
				step = 1;
				break;
			case 1:
				step = 2;
				break;
			default:
				step = 1;
		}

		return step;
	}

	public static final int mapIndexToCount(int index) {
		int count;
		switch (index) {
			case 0:
				count = 8;
				break;
			case 1:
				count = 9;
				break;
			default:
				count = 11;
		}

		return count;
	}
}
