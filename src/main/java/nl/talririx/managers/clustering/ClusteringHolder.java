package nl.talririx.managers.clustering;

/**
 * Holds one shared TripClusterValues. buildClusterValues is static, so this instance carries no
 * state.
 */
public final class ClusteringHolder {

	//region Public Properties

	public static final TripClusterValues builder = new TripClusterValues((byte) 0);

	//endregion
}
