/*
 * Adds registration by type or by string id to service lookup, and exposes both backing maps for
 * listing.
 */
package mirevel.core;

import java.util.Map;

public interface IServiceContainer
  extends IServiceProvider
{
  public boolean addService(Class type, Object service);
  
  public boolean addService(String serviceId, Object service);
  
  public Map<String, Object> getNamedServiceMap();
  
  public Map<Class<?>, ?> getServiceMap();
}
