/*
 * Holder for the shared CitsManager, giving SingletonHolder the factory that builds one from a
 * Context.
 */
package nl.talririx.managers.cits;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class CitsManagerSingleton extends SingletonHolder<CitsManager> {
  private CitsManagerSingleton() {
    super(CitsManagerFactory.INSTANCE);
  }

  public CitsManagerSingleton(byte marker) {
    this();
  }
}
