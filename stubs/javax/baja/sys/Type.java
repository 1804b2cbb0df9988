// Stand-in for the host framework's type class: only what the report module calls.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class Type
{
  Type(String moduleName, String typeName, Class<?> cls)
  {
    this.moduleName = moduleName;
    this.typeName = typeName;
    this.cls = cls;
  }

  public String getModuleName() { return moduleName; }

  public String getTypeName() { return typeName; }

  public Class<?> getTypeClass() { return cls; }

  public boolean isAbstract() { return Modifier.isAbstract(cls.getModifiers()); }

  public boolean is(Type t) { return t.cls.isAssignableFrom(cls); }

  public TypeSpec getTypeSpec() { return new TypeSpec(this); }

  public BObject getInstance()
  {
    try
    {
      try
      {
        Field f = cls.getField("DEFAULT");
        if (Modifier.isStatic(f.getModifiers())) return (BObject)f.get(null);
      }
      catch (NoSuchFieldException e) {}
      return (BObject)cls.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new BajaRuntimeException(e);
    }
  }

  public String toString() { return moduleName + ":" + typeName; }

  private final String moduleName;
  private final String typeName;
  private final Class<?> cls;
}
