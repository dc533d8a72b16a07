/*
 * Builds the platform's root container: a ServiceContainer that is also a JMX MBean and holds its
 * home directory, stage, logger and plugins as typed instances. Construction installs the
 * container itself, a thread group that logs uncaught exceptions, and a ResourceLocator for the
 * home. config then applies server.xml and the optional server-env.xml, loads plugins from every
 * tdplugin.xml on the class path, collects module classes for all plugins and for the configured
 * natures, and configures them. JMX registration supplies the MBeanServer and a default
 * ObjectName.
 */
package mirevel.core.impl;

import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import mirevel.context.Context;
import mirevel.core.DynObjectConfig;
import mirevel.core.Stage;
import mirevel.core.module.Plugin;
import mirevel.core.module.Plugins;
import mirevel.engine.context.Resource;
import mirevel.exception.ErrorsException;
import mirevel.log.ILog;
import mirevel.log.Loggers;
import mirevel.log.MixedLogHandler;
import mirevel.log.TdFileHandler;
import mirevel.log.TdLogger;
import mirevel.util.ResourceLocator;
import mirevel.xml.XmlConfiguration;
import mirevel.xml.XmlParser;

public class ServerImpl extends ServiceContainer implements MBeanRegistration,
		ServerImplMBean {
	private ObjectName oname;

	private String home;

	private Set<String> natures;

	public ServerImpl() {
		super("tds");
		setInstance(ServerImpl.class, this);
		prepareThreadGroup();
		registerEvents();
	}

	public ServerImpl(String root) {
		this();
		// The home must be set before config, because setLogLevel and configEnv both read the
		// ResourceLocator it installs.
		setHome(root);
	}

	public void setHome(String root) {
		home = root;
		ResourceLocator rloc = new ResourceLocator(root);
		setInstance(ResourceLocator.class, rloc);
	}

	public void setNatures(String snatures) {
		// The string is split on commas without trimming, so "base, web" yields "base" and " web".
		natures = Sets.newHashSet(snatures.split(","));
	}

	public void setLogLevel(String level) {
		// The log root comes from the ResourceLocator installed by setHome, so setHome must have
		// run first.
		String root = getInstance(ResourceLocator.class).getRoot();
		setLogger(createLogger(root, level));
	}

	private void prepareThreadGroup() {
		setInstance(ThreadGroup.class,
				new ThreadGroup("tds") {
					public void uncaughtException(Thread t, Throwable e) {
						// Only a VirtualMachineError is also fired as an event. Other Errors are
						// only logged, and ThreadDeath is not logged at all.
						if ((e instanceof VirtualMachineError)) {
							logger.error(e, "JVM Error!!! Thead : %s",
									t.getName());
							eventCenter.fireEvent(VirtualMachineError.class,
									e);
						} else if ((e instanceof Error))
							logger.error(e, "Error!!! Thead : %s",
									t.getName());
						else if (!(e instanceof ThreadDeath))
							logger.error(e,
									"线程%s未捕获异常!必须自己捕获!",
									t.getName());
					}
				});
	}

	private ILog createLogger(String root, String level) {
		Stage stage = getInstance(Stage.class);

		// In TOOL stage the logger writes to standard output only. Otherwise it writes to two
		// files under root; for example, root /opt/x gives /opt/x/trc/sys.trc and
		// /opt/x/log/sys.log.
		if (stage == Stage.TOOL) {
			return new TdLogger("tds", Loggers.toLevel(level),
					Loggers.appendableHandler(System.out));
		}

		String trcpath = root + "/" + "trc" + "/" + "sys.trc";
		String logpath = root + "/" + "log" + "/" + "sys.log";

		TdFileHandler trcHandler = new TdFileHandler(trcpath);
		TdFileHandler logHandler = new TdFileHandler(logpath);

		ILog log = new TdLogger("tds", Loggers.toLevel(level),
				new MixedLogHandler(trcHandler, logHandler));

		return log;
	}

	public void postDeregister() {
	}

	public void postRegister(Boolean registrationDone) {
	}

	public void preDeregister() throws Exception {
	}

	/**
	 * Stores the MBeanServer as an instance and keeps the given name, or builds tds:type=Server
	 * when registration passed none.
	 */
	public ObjectName preRegister(MBeanServer server, ObjectName name)
			throws Exception {
		setInstance(MBeanServer.class, server);

		this.oname = name;
		if (this.oname == null) {
			this.oname = new ObjectName("tds", "type", "Server");
		}

		return this.oname;
	}

	void registerEvents() {
	}

	public String getHome() {
		return home;
	}

	public String getStage() {
		return getInstance(Stage.class).toString();
	}

	public void setStage(String stage) {
		// valueOf throws IllegalArgumentException for an unknown stage name, and any stage other
		// than PRODUCTION prints a warning to stderr.
		Stage s = Stage.valueOf(stage);

		if (s != Stage.PRODUCTION) {
			System.err.format("注意：平台正在%s模式下运行!", stage);
			System.err.println();
		}
		setInstance(Stage.class, s);
	}

	public void config() throws Exception {
		setInstance(ClassLoader.class, ServerImpl.class.getClassLoader());
		// Makes this server the current Context while server.xml is applied, and the finally block
		// ensures exit even on failure.
		Context.enter(this);
		try {
			XmlParser parser = new XmlParser(false);
			ServerConfig config = new ServerConfig(parser.parse(Resource
					.getFile("server.xml")));
			config.configure(this);
		} finally {
			Context.exit();
		}

		configEnv();

		logger.info("-------------------------------------------------------");
		logger.info("loading plugins...");

		Map props = getMapInstance(String.class);
		Plugins plugins = Plugins.loadPlugins(props, this.logger,
				getPluginConfig());
		// Plugins are published as a list instance, which the plugin-listing console command reads
		// back through Context.
		setListInstance(Plugin.class, plugins.getPlugins());
		setInstance(Plugins.class, plugins);

		logger.info("natures : %s", this.natures);
		logger.info("loading config modules...");

		// A set removes module classes that appear in both the general list and the
		// nature-specific list.
		Set<Class> moduleClasses = Sets.newHashSet();
		Context.enter(this);
		// Loading problems accumulate in Err and become one exception only after both loads have
		// run.
		mirevel.engine.context.Err.enter();
		try {
			moduleClasses.addAll(plugins.loadModules(logger));
			moduleClasses.addAll(plugins.loadModulesWithNature(logger,
					this.natures));

			if (mirevel.engine.context.Err.hasErrors())
				throw mirevel.engine.context.Err.toException("装载模块类失败!");
		} finally {
			Context.exit();
		}
		try {
			Map as = new HashMap();
			as.put("natures", this.natures);
			// Modules are configured with this server as the target and the natures passed as an
			// attribute, and an ErrorsException is logged and then rethrown.
			DynObjectConfig.configure(moduleClasses.toArray()).config(
					this.logger, this, as);
		} catch (ErrorsException e) {
			logger.error(e, "配置ServerImpl出错!");
			throw e;
		}
	}

	protected void configEnv() throws Exception {
		ResourceLocator resLocator = getInstance(ResourceLocator.class);
		String xml = "server-env.xml";

		// server-env.xml is optional, so nothing happens when the file is absent. When it exists,
		// any failure is logged and rethrown.
		if (!resLocator.getFile(xml).exists()) {
			return;
		}
		Context.enter(this);
		try {
			logger.info("装载文件%s", xml);
			XmlConfiguration config = new XmlConfiguration(
					resLocator.getResource(xml));
			config.setLogger(this.logger);
			config.configure(this);
		} catch (Exception e) {
			logger.error(e, "Load Config file %s failed! ignore!!!",
					xml);
			throw e;
		} finally {
			Context.exit();
		}
	}

	public List<URL> getPluginConfig() {
		Enumeration<URL> urls;
		try {
			ClassLoader loader = ServerImpl.class.getClassLoader();
			// getResources returns one URL for each tdplugin.xml that this class loader can see,
			// so each jar or directory can contribute its own.
			urls = loader.getResources("tdplugin.xml");
		} catch (IOException e) {
			throw Throwables.propagate(e);
		}

		List ls = Lists.newArrayList();
		while (urls.hasMoreElements()) {
			ls.add(urls.nextElement());
		}
		return ls;
	}

	public static void main(String[] args) {
		// The home directory is the first argument, and running with no arguments throws
		// ArrayIndexOutOfBoundsException.
		ServerFactory.createAndStartTDS(args[0], null);
	}
}
