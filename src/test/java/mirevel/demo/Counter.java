package mirevel.demo;

/**
 * A plugin MBean of the test plugin.
 */
public class Counter implements CounterMBean {
	public int count;

	public int getCount() {
		return count;
	}
}
