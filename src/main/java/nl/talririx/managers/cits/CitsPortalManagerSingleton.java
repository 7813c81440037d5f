/*
 * Holder for the shared CitsPortalManager, giving SingletonHolder the factory that builds one from
 * a Context.
 */
package nl.talririx.managers.cits;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class CitsPortalManagerSingleton extends SingletonHolder<CitsPortalManager> {
  private CitsPortalManagerSingleton() {
    super(CitsPortalManagerFactory.INSTANCE);
  }

  public CitsPortalManagerSingleton(byte marker) {
    this();
  }
}
