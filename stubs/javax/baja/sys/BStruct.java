// Stand-in for the host framework's struct class: only what the report module calls.
package javax.baja.sys;

public abstract class BStruct
  extends BComplex
{
}
