package mirevel.core;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

/**
 * Adds and removes management beans by object name, surfacing the standard JMX checked exceptions
 * to the caller.
 */
public abstract interface IMBeanContainer
{
  public abstract void registerMBean(Class paramClass, Object paramObject, ObjectName paramObjectName)
    throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException;

  /**
   * An unknown name is reported as InstanceNotFoundException.
   */
  public abstract void unregisterMBean(ObjectName paramObjectName)
    throws MBeanRegistrationException, InstanceNotFoundException;
}
