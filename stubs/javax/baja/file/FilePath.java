// Stand-in for the host framework's file path: a path under the station's home folder.
package javax.baja.file;

public final class FilePath
{
  public FilePath(String path) { this.path = path; }

  public FilePath merge(String name) { return new FilePath(path.isEmpty() ? name : path + "/" + name); }

  public String getPath() { return path; }

  public String toString() { return "^" + path; }

  private final String path;
}
