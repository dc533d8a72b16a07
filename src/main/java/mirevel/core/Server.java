package mirevel.core;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

public abstract interface Server {
	/**
	 * Unlike IMBeanContainer.registerMBean, this variant returns the ObjectInstance for the
	 * registration.
	 */
	public abstract ObjectInstance registerMBean(Class paramClass,
			Object paramObject, ObjectName paramObjectName)
			throws InstanceAlreadyExistsException, MBeanRegistrationException,
			NotCompliantMBeanException;
}
