/*
 * When run, posts the manager's portalItems array to the VRI portal bus, reading the field at run
 * time so the latest items are sent.
 */
package nl.talririx.managers.cits;

import nl.talririx.models.bus.cits.VriPortalEvents;

final class PortalRefreshRunnable
  implements Runnable
{
  final CitsPortalManager manager;

  public final void run()
  {
    VriPortalEvents.getBusVRIPortal().post(manager.portalItems);
  }

  PortalRefreshRunnable(CitsPortalManager manager)
  {
    this.manager = manager;
  }
}
