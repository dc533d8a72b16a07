/*
 * Contract for objects that are initialised, started, stopped and destroyed, and that report
 * whether they are running.
 */
package mirevel.core;

public interface Lifecycle
{
  public void init()
    throws Exception;
  
  public void start();
  
  public void stop();
  
  public void destroy();
  
  public boolean isRunning();
}
