// Stand-in for the host framework's email message: only what the report module calls.
package javax.baja.email;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEmail
  extends BComponent
{
  public void setFrom(String v) { from = v; }
  public String getFrom() { return from; }
  public void setTo(BEmailAddressList v) { to = v; }
  public BEmailAddressList getTo() { return to; }
  public void setCc(BEmailAddressList v) { cc = v; }
  public BEmailAddressList getCc() { return cc; }
  public void setBcc(BEmailAddressList v) { bcc = v; }
  public BEmailAddressList getBcc() { return bcc; }
  public void setDate(BAbsTime v) { date = v; }
  public void setSubject(String v) { subject = v; }
  public String getSubject() { return subject; }
  public void setBody(BTextPart v) { body = v; }
  public BTextPart getBody() { return body; }
  public BComponent getAttachments() { return attachments; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEmail.class);

  private String from;
  private BEmailAddressList to, cc, bcc;
  private BAbsTime date;
  private String subject;
  private BTextPart body;
  private final BComponent attachments = new BComponent();
}
