/*
 * Declares a single operation: register an object as an MBean under a name, return the
 * ObjectInstance from the JMX server, and pass on the usual registration failures.
 */
package mirevel.core;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

public interface Server {
	public ObjectInstance registerMBean(Class c,
			Object object, ObjectName name)
			throws InstanceAlreadyExistsException, MBeanRegistrationException,
			NotCompliantMBeanException;
}
