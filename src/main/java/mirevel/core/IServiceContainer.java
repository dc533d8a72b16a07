package mirevel.core;

import java.util.Map;

public abstract interface IServiceContainer
  extends IServiceProvider
{
  /**
   * Services live under either a class key or a string id; the return value reports whether the
   * service was added.
   */
  public abstract boolean addService(Class paramClass, Object paramObject);
  
  public abstract boolean addService(String paramString, Object paramObject);
  
  public abstract Map<String, Object> getNamedServiceMap();
  
  public abstract Map<Class<?>, ?> getServiceMap();
}
