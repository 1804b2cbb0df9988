// Stand-in for the host framework's log: messages go to standard error.
package javax.baja.log;

public final class Log
{
  public static Log getLog(String name) { return new Log(name); }

  private Log(String name) { this.name = name; }

  public void error(String msg, Throwable e)
  {
    System.err.println("ERROR [" + name + "] " + msg + (e == null ? "" : ": " + e));
  }

  public void trace(String msg) { if (isTraceOn()) System.err.println("TRACE [" + name + "] " + msg); }

  public boolean isTraceOn() { return Boolean.getBoolean(name + ".trace"); }

  private final String name;
}
