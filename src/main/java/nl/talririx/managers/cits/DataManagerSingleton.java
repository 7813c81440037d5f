/*
 * Holder for the shared CitsLaneClosedManager, giving SingletonHolder the factory that builds one
 * from a Context and exposing the holder as the static Companion.
 */
package nl.talririx.managers.cits;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class DataManagerSingleton extends SingletonHolder<CitsLaneClosedManager> {
  public static final DataManagerSingleton Companion = new DataManagerSingleton((byte) 0);

  private DataManagerSingleton() {
    super(DataManagerFactory.INSTANCE);
  }

  public DataManagerSingleton(byte marker) {
    this();
  }
}
