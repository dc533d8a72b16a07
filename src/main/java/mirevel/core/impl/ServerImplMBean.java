/*
 * JMX management view of the server: identity, home, stage, running state, start and stop.
 */
package mirevel.core.impl;

public interface ServerImplMBean {
	public String getName();

	public String getDesc();

	public String getHome();

	public String getStage();

	public boolean isRunning();

	public void start();

	public void stop();
}
