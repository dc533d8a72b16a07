package mirevel.core.impl;

/**
 * Management view of ServerImpl; the name is the class name plus MBean, as JMX standard MBeans
 * require.
 */
public abstract interface ServerImplMBean {
	public abstract String getName();

	public abstract String getDesc();

	public abstract String getHome();

	public abstract String getStage();

	public abstract boolean isRunning();

	public abstract void start();

	public abstract void stop();
}
