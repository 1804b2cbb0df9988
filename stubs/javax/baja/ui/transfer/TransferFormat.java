// Stand-in for the host framework's transfer formats.
package javax.baja.ui.transfer;

public final class TransferFormat
{
  public static final TransferFormat mark = new TransferFormat();

  private TransferFormat() {}
}
