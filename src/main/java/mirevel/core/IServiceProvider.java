package mirevel.core;

/**
 * Looks up a service either by its type or by a string id.
 */
public abstract interface IServiceProvider {
	public abstract <T> T getService(Class<T> paramClass);

	public abstract Object getService(String paramString);
}
