// Stand-in for a station file: a java.io.File under the station's home folder.
package javax.baja.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLocalFile
  extends BObject
  implements BIFile
{
  public BLocalFile(BComponentSpace space, File file)
  {
    this.space = space;
    this.file = file;
  }

  public BComponentSpace getSpace() { return space; }

  public String getFileName() { return file.getName(); }

  public boolean isDirectory() { return file.isDirectory(); }

  public BFileSpace getFileSpace() { return new BFileSpace(space); }

  public FilePath getFilePath()
  {
    String path = space.getHome().toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    return new FilePath(path);
  }

  public OutputStream getOutputStream() throws IOException { return new FileOutputStream(file); }

  public InputStream getInputStream() throws IOException { return new FileInputStream(file); }

  public String toString(Context cx) { return "file:" + getFilePath(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalFile.class);

  private final BComponentSpace space;
  private final File file;
}
