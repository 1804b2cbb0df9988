// Stand-in for the host framework's file interface: only what the report module calls.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface BIFile
{
  String getFileName();

  boolean isDirectory();

  BFileSpace getFileSpace();

  FilePath getFilePath();

  OutputStream getOutputStream() throws IOException;

  InputStream getInputStream() throws IOException;
}
