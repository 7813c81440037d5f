/*
 * Mutable state shared by a service: public timers and listeners, plus one SubscriptionGroup
 * created with each instance.
 */
package nl.talririx.fmcore.state;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;

public class ServiceState {
   public List<Timer> timers = new ArrayList<>();
   /**
    * This is a HashSet, so addListener ignores a listener that is already present by equals.
    */
   public Set<BaseTask> listeners = new HashSet<>();
   public final SubscriptionGroup locationMonitor = new SubscriptionGroup();

   public final void addListener(BaseTask listener) {
      this.listeners.add(listener);
   }
}
