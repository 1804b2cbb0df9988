// Stand-in for the mail server behind an outgoing account: send prints the whole message to standard output.
package javax.baja.email;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOutgoingAccount
  extends BComponent
{
  public static final Property replyTo = newProperty(0, "", null);
  public String getReplyTo() { return getString(replyTo); }
  public void setReplyTo(String v) { setString(replyTo, v, null); }

  /**
   * Prints the message to standard output instead of delivering it through a mail server, as the
   * host framework's account does.
   */
  public void send(BEmail email)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("Mail from: ").append(email.getFrom()).append('\n');
    sb.append("To: ").append(email.getTo()).append('\n');
    sb.append("Cc: ").append(email.getCc()).append('\n');
    sb.append("Bcc: ").append(email.getBcc()).append('\n');
    sb.append("Subject: ").append(email.getSubject()).append('\n');
    sb.append("Body: ").append(email.getBody().getText()).append('\n');
    for (Property p : email.getAttachments().getPropertiesArray())
    {
      BBlobPart b = (BBlobPart)email.getAttachments().get(p);
      sb.append("Attachment: ").append(b.getFileName()).append(" (").append(b.getMimeType())
        .append(", ").append(b.getBlob().size()).append(" bytes)\n");
    }
    System.out.print(sb);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOutgoingAccount.class);
}
