package nl.talririx.managers.cits;

import nl.talririx.fmcore.i.singleton.SingletonHolder;

/**
 * Supplies the CitsLaneClosedManager built by DataManagerFactory from a Context.
 */
public final class DataManagerSingleton extends SingletonHolder<CitsLaneClosedManager> {
  private DataManagerSingleton() {
    super(DataManagerFactory.INSTANCE);
  }

  public DataManagerSingleton(byte marker) {
    this();
  }
}
