// Stand-in for the host framework's file space: the station's home folder on disk.
package javax.baja.file;

import java.io.File;
import java.io.IOException;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.Context;

public final class BFileSpace
{
  BFileSpace(BComponentSpace space) { this.space = space; }

  public BIFile makeDir(FilePath path, Context cx) throws IOException
  {
    File dir = new File(space.getHome(), path.getPath());
    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot make directory " + dir);
    return new BLocalFile(space, dir);
  }

  public BIFile makeFile(FilePath path, Context cx) throws IOException
  {
    File file = new File(space.getHome(), path.getPath());
    file.getParentFile().mkdirs();
    file.createNewFile();
    return new BLocalFile(space, file);
  }

  private final BComponentSpace space;
}
