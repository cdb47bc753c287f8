/*
 * Stand-in for the cluster software's trace switch. The project's only caller is never
 * reached, and tracing of the stand-in has nothing to record, so these do nothing.
 */
package oracle.ops.mgmt.trace;

public class Trace
{
  public static void enableDebugTracing()
  {
  }

  public static void enableLogging(String logFile)
  {
  }

  public static void traceEnabled(boolean on)
  {
  }
}
