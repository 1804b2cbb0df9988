// Stand-in for the host framework's widget that takes part in drag and drop.
package javax.baja.ui.transfer;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;

public abstract class BTransferWidget
  extends BWidget
{
  public abstract TransferEnvelope getTransferData() throws Exception;
  public abstract CommandArtifact insertTransferData(TransferContext cx) throws Exception;
  public abstract CommandArtifact removeTransferData(TransferContext cx) throws Exception;
  public abstract CommandArtifact doDuplicate() throws Exception;
  public abstract CommandArtifact doDelete() throws Exception;
  public abstract CommandArtifact doRename() throws Exception;

  public int dragOver(TransferContext cx) { return 0; }
  public void dragExit(TransferContext cx) {}
  public CommandArtifact drop(TransferContext cx) throws Exception { return null; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTransferWidget.class);
}
