/*
 * Declares a contract for registering an object as a JMX MBean under a given ObjectName and for
 * removing it again, with the standard JMX failures passed on to the caller.
 */
package mirevel.core;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

public interface IMBeanContainer
{
  public void registerMBean(Class c, Object object, ObjectName name)
    throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException;

  public void unregisterMBean(ObjectName name)
    throws MBeanRegistrationException, InstanceNotFoundException;
}
