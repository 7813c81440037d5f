/*
 * Runs submitted tasks one at a time on a lazily created single-thread executor, whose thread is
 * recorded in current by the factory. runOnEventThread runs a task inline when already on that
 * thread, otherwise posts it. activeTasks counts posted tasks not yet finished; when it drops to
 * zero the executor is shut down and cleared, and the next post creates a fresh one.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs tasks on a single dedicated event thread. Tasks are run
 * sequentially on the event thread in the order they were submitted.
 */
public class EventThread extends Thread {
  static final Logger logger = Logger.getLogger(EventThread.class.getName());
  private static final ThreadFactory threadFactory = new ThreadFactory() {
    public final Thread newThread(Runnable r) {
      current = new EventThread(r);
      current.setName("EventThread");
      // The new thread copies the daemon flag of whichever thread caused it to be created.
      current.setDaemon(Thread.currentThread().isDaemon());
      return current;
    }
  };
  
  static EventThread current;
  static ExecutorService executor;
  static int activeTasks = 0;
  
  private EventThread(Runnable task) {
    super(task);
  }
  
  public static void runOnEventThread(Runnable task) {
    // When no event thread exists, current is null and the comparison fails, so the task is
    // posted.
    if (currentThread() == current) {
      task.run();
    } else {
      post(task);
    }
  }

  public static void post(final Runnable task) {
    final ExecutorService executor;
    
    synchronized (EventThread.class) {
      // Counting before execute ensures a task finishing concurrently cannot see zero and shut
      // down the executor this task is about to be handed to.
      activeTasks++;
      if (EventThread.executor == null) {
        EventThread.executor = Executors.newSingleThreadExecutor(threadFactory);
      }
      executor = EventThread.executor;
    }
    
    executor.execute(new Runnable() {
      public final void run() {
        try {
          task.run();
        } catch (Throwable t) {
          logger.log(Level.SEVERE, "Task threw exception", t);
          // The finally block still runs after the rethrow, so a failing task also decrements the
          // count.
          throw t;
        } finally {
          // The executor is shut down once no submitted tasks remain
          synchronized (EventThread.class) {
            activeTasks--;
            if (activeTasks == 0) {
              EventThread.executor.shutdown();
              EventThread.executor = null;
              EventThread.current = null;
            }
          }
        }
      }
    });
  }

}
