/*
 * A named container whose lifecycle is driven by events: init, start, stop and destroy each fire
 * annotation-typed events through its TdEventCenter. Handler failures are collected in an Errors
 * object, and the method throws if any were reported. Flags record progress, so repeated init or
 * start calls only log, and stop does nothing until a start has succeeded. The container registers
 * itself, its event center and, through setLogger, its logger as typed instances; the logger must
 * be set before any lifecycle call.
 */
package mirevel.core.impl;

import com.google.common.base.Throwables;

import mirevel.annotations.AfterStart;
import mirevel.annotations.AfterStop;
import mirevel.annotations.BeforeStart;
import mirevel.annotations.BeforeStop;
import mirevel.annotations.Destroy;
import mirevel.annotations.Init;
import mirevel.annotations.Start;
import mirevel.annotations.Stop;
import mirevel.core.DynObject;
import mirevel.core.Lifecycle;
import mirevel.core.Stage;
import mirevel.event.TdEventCenter;
import mirevel.exception.Errors;
import mirevel.exception.ErrorsException;
import mirevel.log.ILog;

public class ServiceContainer extends DynObject implements Lifecycle

{
	protected ILog logger;
	protected String name;
	protected String desc;
	protected TdEventCenter eventCenter = new TdEventCenter();
	protected boolean initialized = false;
	protected boolean started = false;

	public ServiceContainer(String name, Stage stage) {
		this(name);
		setInstance(Stage.class, stage);
	}

	public ServiceContainer(String name) {
		this();
		this.name = name;
	}

	/**
	 * Every constructor chain runs this one first, so these instances exist before subclasses add
	 * their own.
	 */
	public ServiceContainer() {
		setInstance(ServiceContainer.class, this);
		setInstance(TdEventCenter.class, eventCenter);
	}

	public void init() throws Exception {
		if (this.initialized) {
			logger.info("服务已经初始化!");
			return;
		}
		Errors errors = new Errors();

		logger.info("-------------------------------------------------------");
		logger.info("firing init event...");

		// Handlers record problems in errors instead of throwing, and a failed init leaves
		// initialized false, so init can be called again.
		eventCenter.fireEvent(Init.class, errors);
		if (errors.hasErrors()) {
			ErrorsException e = errors.toException("初始化错误！");
			logger.error(e, "%s init failed!", this.name);
			throw e;
		}
		this.initialized = true;

		logger.info(this.name + " init ok!");
	}

	public void start() {
		if (this.started) {
			logger.info("服务已经启动!");
			return;
		}
		logger.info("-------------------------------------------------------");

		Errors errors = new Errors();

		logger.info("firing BeforeStart event...");
		// BeforeStart and Start share one Errors object, so a BeforeStart failure is reported only
		// after the Start handlers have also run.
		eventCenter.fireEvent(BeforeStart.class, errors);
		logger.info("firing Start event...");
		eventCenter.fireEvent(Start.class, errors);
		if (errors.hasErrors()) {
			Exception e = errors.toException();
			logger.error(e, "%s start failed!", this.name);
			// propagate wraps checked exceptions in a RuntimeException, because start cannot
			// declare them.
			throw Throwables.propagate(e);
		}
		// started is set before AfterStart runs, so if AfterStart fails the container still counts
		// as running and stop will proceed.
		this.started = true;
		logger.info("firing AfterStart event...");
		eventCenter.fireEvent(AfterStart.class, errors);
		if (errors.hasErrors()) {
			Exception e = errors.toException();
			logger.error(e, "%s after start failed!", this.name);
			throw Throwables.propagate(e);
		}
		logger.info(this.name + " start ok!");
	}

	public void stop() {
		if (!this.started) {
			return;
		}
		logger.info("stoping %s", this.name);

		Errors errors = new Errors();

		eventCenter.fireEvent(BeforeStop.class, errors);
		eventCenter.fireEvent(Stop.class, errors);
		if (errors.hasErrors()) {
			Exception e = errors.toException();
			logger.error(e, "%s stop failed!", this.name);
			throw Throwables.propagate(e);
		}
		// As in start, started is cleared before AfterStop, so an AfterStop failure still leaves
		// the container stopped.
		this.started = false;
		eventCenter.fireEvent(AfterStop.class, errors);
		if (errors.hasErrors()) {
			Exception e = errors.toException();
			logger.error(e, "%s after stop failed!", this.name);
			throw Throwables.propagate(e);
		}
		logger.info(this.name + " stop ok!");
	}

	/**
	 * destroy has no guard flag, so each call fires Destroy again whether or not the container was
	 * stopped.
	 */
	public void destroy() {
		logger.info("destroy %s", this.name);

		Errors errors = new Errors();

		eventCenter.fireEvent(Destroy.class, errors);
		if (errors.hasErrors()) {
			Exception e = errors.toException();
			logger.error(e, "%s destroy failed!", this.name);
			throw Throwables.propagate(e);
		}
		logger.info(this.name + " destroy ok!");
	}

	public String getName() {
		return this.name;
	}

	public String getDesc() {
		return this.desc;
	}

	public boolean isRunning() {
		return this.started;
	}

	@Deprecated
	public void configEvent(Object module) {
		this.eventCenter.configEvent(module);
	}

	public ILog getLogger() {
		return logger;
	}

	public void setLogger(ILog logger) {
		// The logger is kept both in the field used for lifecycle logging and as the ILog instance
		// available for lookup.
		this.logger = logger;
		setInstance(ILog.class, logger);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
