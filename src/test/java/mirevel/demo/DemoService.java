/*
 * Demo service whose injected fields and lifecycle events the tests inspect; start registers its
 * Counter under COUNTER, stop unregisters it, and check records an error when who is nobody.
 */
package mirevel.demo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Named;
import javax.management.ObjectName;

import mirevel.annotations.Config;
import mirevel.annotations.Destroy;
import mirevel.annotations.Init;
import mirevel.annotations.Start;
import mirevel.annotations.Stop;
import mirevel.core.IMBeanContainer;
import mirevel.core.Stage;
import mirevel.exception.Errors;
import mirevel.log.ILog;
import mirevel.log.LogFactory;
import mirevel.service.SqnService;

/**
 * The test plugin's service: injected fields, lifecycle methods and a plugin MBean.
 */
public class DemoService {
	public static final String COUNTER = "demo:type=Counter";
	@Inject
	public ILog log;
	@Inject
	public Stage stage;
	@Inject
	public LogFactory logFactory;
	@Inject
	public IMBeanContainer mbeans;
	@Inject
	public SqnService sqn;
	@Inject
	@Named("word")
	public List words;
	@Inject
	@Named("pair")
	public List pairs;
	@Inject
	@Named("entry")
	public Map entries;
	@Inject
	@Named("who")
	public String who;
	/**
	 * Unlike DemoModule's static list, these events belong to one instance, so tests can compare
	 * their exact order.
	 */
	public final List<String> events = new CopyOnWriteArrayList<String>();
	public final Counter counter = new Counter();

	@Config
	public void config() {
		events.add("config");
	}

	@Init
	public void init() {
		events.add("init");
	}

	@Start
	public void start() throws Exception {
		events.add("start");
		// Registering here and unregistering in stop keeps the name present only while the server
		// runs, which MBeanContainerTest relies on.
		mbeans.registerMBean(Counter.class, counter, new ObjectName(COUNTER));
	}

	/**
	 * A second Start method: it receives the Errors object as a parameter and records a message
	 * instead of throwing.
	 */
	@Start
	public void check(Errors errors) {
		if ("nobody".equals(who)) {
			errors.addMessage("no one to greet");
		}
	}

	@Stop
	public void stop() throws Exception {
		events.add("stop");
		mbeans.unregisterMBean(new ObjectName(COUNTER));
	}

	@Destroy
	public void destroy() {
		events.add("destroy");
	}
}
