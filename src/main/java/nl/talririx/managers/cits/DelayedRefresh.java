/*
 * Runnable that calls CitsLaneClosedManager.runDelayedUpdate on the manager it was built with, so
 * that update can be scheduled as a task.
 */
package nl.talririx.managers.cits;

final class DelayedRefresh implements Runnable
{
  final CitsLaneClosedManager manager;

  public final void run()
  {
    CitsLaneClosedManager.runDelayedUpdate(manager);
  }

  DelayedRefresh(CitsLaneClosedManager manager)
  {
    this.manager = manager;
  }
}
