package mirevel.core;

/**
 * Only init may throw checked exceptions; start, stop and destroy must report failures unchecked.
 */
public abstract interface Lifecycle
{
  public abstract void init()
    throws Exception;
  
  public abstract void start();
  
  public abstract void stop();
  
  public abstract void destroy();
  
  public abstract boolean isRunning();
}
