// Stand-in for the host framework's status value interface: only what the report module calls.
package javax.baja.status;

public interface BIStatusValue
{
  BStatusValue getStatusValue();
}
