/*
 * Exposes any object as a StandardMBean through the stored management interface, which the object
 * must implement.
 */
package mirevel.dsl.mbean;

import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

public class MBeanWrapper {
	private final Class intf;

	public MBeanWrapper(Class intf) {
		this.intf = intf;
	}

	@SuppressWarnings("unchecked")
	public Object toMBean(Object o) throws NotCompliantMBeanException {
		return new StandardMBean(o, intf);
	}
}
