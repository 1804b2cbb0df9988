// Stand-in for the host framework's runtime exception: only what the report module calls.
package javax.baja.sys;

public class BajaRuntimeException
  extends RuntimeException
{
  public BajaRuntimeException(String msg) { super(msg); }

  public BajaRuntimeException(Throwable cause) { super(cause); }

  public BajaRuntimeException(String msg, Throwable cause) { super(msg, cause); }
}
