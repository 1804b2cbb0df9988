// Stand-in for the host framework's rectangle geometry.
package javax.baja.gx;

public interface IRectGeom
{
  double x();

  double y();

  double width();

  double height();
}
