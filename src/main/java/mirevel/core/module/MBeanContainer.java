/*
 * Registers objects as MBeans by wrapping them with the MBeanWrapper configured for their class,
 * and unregisters them by name. Both fields are set from outside, and registration fails with a
 * NullPointerException until they are.
 */
package mirevel.core.module;

import com.google.common.base.Preconditions;

import java.util.Map;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

import mirevel.core.IMBeanContainer;
import mirevel.dsl.mbean.MBeanWrapper;

public class MBeanContainer implements IMBeanContainer {
	MBeanServer mbs;
	Map<Class, MBeanWrapper> mbeanWrapper;

	@Override
	public void registerMBean(Class c, Object object, ObjectName name)
			throws InstanceAlreadyExistsException, MBeanRegistrationException,
			NotCompliantMBeanException {

		// The lookup is by exact class key with no superclass search. A class without a wrapper
		// throws a NullPointerException that names it.
		MBeanWrapper wrapper = Preconditions.checkNotNull(mbeanWrapper.get(c), "类%s没有配置MBean信息",
				c);
		mbs.registerMBean(wrapper.toMBean(object), name);

	}

	@Override
	public void unregisterMBean(ObjectName name)
			throws MBeanRegistrationException, InstanceNotFoundException {
		mbs.unregisterMBean(name);
	}

	public void setMbs(MBeanServer mbs) {
		this.mbs = mbs;
	}

	public void setMbeanWrapper(Map<Class, MBeanWrapper> mbeanWrapper) {
		this.mbeanWrapper = mbeanWrapper;
	}

}
