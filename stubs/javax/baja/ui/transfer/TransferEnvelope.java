// Stand-in for the host framework's drag and drop envelope: it carries a mark.
package javax.baja.ui.transfer;

import javax.baja.space.Mark;

public class TransferEnvelope
{
  public TransferEnvelope(Mark mark) { this.mark = mark; }

  public Object getData(TransferFormat format) { return format == TransferFormat.mark ? mark : null; }

  private final Mark mark;
}
