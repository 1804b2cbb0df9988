// Stand-in for the host framework's future result of a posted action.
package javax.baja.util;

public interface IFuture
{
}
