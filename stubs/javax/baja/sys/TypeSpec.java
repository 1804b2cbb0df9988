// Stand-in for the host framework's type spec: only what the report module calls.
package javax.baja.sys;

public final class TypeSpec
{
  TypeSpec(Type type) { this.type = type; }

  public Type getResolvedType() { return type; }

  public String toString() { return type.toString(); }

  private final Type type;
}
