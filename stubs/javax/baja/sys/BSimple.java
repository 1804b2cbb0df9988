// Stand-in for the host framework's immutable value class: only what the report module calls.
package javax.baja.sys;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class BSimple
  extends BValue
{
  public void encode(DataOutput out) throws IOException { out.writeUTF(encodeToString()); }

  public BObject decode(DataInput in) throws IOException { return decodeFromString(in.readUTF()); }

  public String encodeToString() throws IOException { return getType().toString(); }

  public BObject decodeFromString(String s) throws IOException { return this; }

  public String toString(Context cx)
  {
    try { return encodeToString(); }
    catch (IOException e) { throw new BajaRuntimeException(e); }
  }

  public boolean equals(Object obj)
  {
    return obj != null && obj.getClass() == getClass() && toString(null).equals(((BSimple)obj).toString(null));
  }

  public int hashCode() { return toString(null).hashCode(); }
}
