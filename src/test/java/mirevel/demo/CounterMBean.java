/*
 * Standard MBean interface for Counter: getCount is exposed as the read-only attribute Count.
 */
package mirevel.demo;

public interface CounterMBean {
	int getCount();
}
