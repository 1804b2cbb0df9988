// Stand-in for the host framework's text part of an email.
package javax.baja.email;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTextPart
  extends BStruct
{
  public BTextPart() { this("", ""); }

  public BTextPart(String subtype, String text)
  {
    this.text = text;
  }

  public String getText() { return text; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextPart.class);

  private final String text;
}
