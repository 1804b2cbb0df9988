// Stand-in for the host framework's byte blob value: only what the report module calls.
package javax.baja.sys;

public final class BBlob
  extends BSimple
{
  public static BBlob make(byte[] bytes) { return new BBlob(bytes.clone()); }

  private BBlob(byte[] bytes) { this.bytes = bytes; }

  public int size() { return bytes.length; }

  public String encodeToString() { return java.util.Base64.getEncoder().encodeToString(bytes); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBlob.class);

  private final byte[] bytes;
}
