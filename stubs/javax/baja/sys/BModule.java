// Stand-in for the host framework's module handle: only what the report module calls.
package javax.baja.sys;

public final class BModule
{
  BModule(String name) { this.name = name; }

  public String getModuleName() { return name; }

  private final String name;
}
