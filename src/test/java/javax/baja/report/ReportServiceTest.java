/*
 * Checks the report service's work queue. Work handed to enqueue runs one item at a time, in
 * order, on the service's QueueManager thread, and stopping the station ends that thread without
 * running what is still queued. Each test calls start itself to build a station that holds only
 * the service. drain relies on the in-order queue to wait for earlier work.
 */
package javax.baja.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.report.TestStation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import org.junit.After;
import org.junit.Test;

public class ReportServiceTest
{
  BComponentSpace station;

  void start() throws Exception
  {
    BComponent root = new BComponent();
    root.add("ReportService", new BReportService());
    station = TestStation.make(root);
    station.start();
  }

  @After
  public void stop() { if (station != null) station.stop(); }

  static BReportService service() { return (BReportService)Sys.getService(BReportService.TYPE); }

  /** Waits until the report service has run everything queued so far. */
  public static void drain() throws Exception
  {
    CountDownLatch done = new CountDownLatch(1);
    // Because the queue runs in order, the latch counts down only after all work queued before it
    // has run.
    service().enqueue(done::countDown);
    // Fails rather than hangs if the queue stalls for 10 seconds.
    assertTrue(done.await(10, TimeUnit.SECONDS));
  }

////////////////////////////////////////////////////////////////
// Report service
////////////////////////////////////////////////////////////////

  @Test
  public void serviceRunsWorkInOrderOnItsThread() throws Exception
  {
    start();
    // Synchronized because the manager thread adds entries while the test thread reads them.
    List<String> ran = Collections.synchronizedList(new ArrayList<>());
    for (int i = 0; i < 3; i++)
    {
      final int n = i;
      service().enqueue(() -> ran.add(n + " " + Thread.currentThread().getName()));
    }
    drain();
    assertEquals("[0 ReportService:QueueManager, 1 ReportService:QueueManager, 2 ReportService:QueueManager]", ran.toString());
  }

  @Test
  public void stopDropsPendingWork() throws Exception
  {
    start();
    CountDownLatch running = new CountDownLatch(1);
    List<String> ran = Collections.synchronizedList(new ArrayList<>());
    service().enqueue(() ->
    {
      running.countDown();
      try { Thread.sleep(10000); }
      catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    });
    service().enqueue(() -> ran.add("pending"));
    // Waiting here makes sure the first item is running, and the second is still queued, when the
    // station stops.
    assertTrue(running.await(10, TimeUnit.SECONDS));
    BReportService service = service();
    station.stop();
    station = null;
    // The thread must be gone within the join, and the pending item must never have run, whether
    // or not the sleep was cut short.
    service.manager.join(10000L);
    assertFalse(service.manager.isAlive());
    assertTrue(ran.isEmpty());
  }

}
