// Stand-in for the host framework's service interface: only what the report module calls.
package javax.baja.sys;

public interface BIService
{
  Type[] getServiceTypes();

  void serviceStarted() throws Exception;

  void serviceStopped() throws Exception;
}
