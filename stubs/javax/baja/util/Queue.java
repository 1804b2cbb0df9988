// Stand-in for the host framework's work queue: only what the report module calls.
package javax.baja.util;

import java.util.LinkedList;

public class Queue
{
  public synchronized void enqueue(Object obj)
  {
    items.add(obj);
    notifyAll();
  }

  public synchronized Object todo(long timeout)
    throws InterruptedException
  {
    if (Thread.interrupted()) throw new InterruptedException();
    long deadline = System.currentTimeMillis() + timeout;
    while (items.isEmpty())
    {
      if (timeout < 0) wait();
      else
      {
        long left = deadline - System.currentTimeMillis();
        if (left <= 0) return null;
        wait(left);
      }
    }
    return items.removeFirst();
  }

  public synchronized void clear() { items.clear(); }

  public synchronized int size() { return items.size(); }

  private final LinkedList<Object> items = new LinkedList<>();
}
