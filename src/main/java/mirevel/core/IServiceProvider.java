/*
 * Looks up a service either by its type or by a string id.
 */
package mirevel.core;

public interface IServiceProvider {
	public <T> T getService(Class<T> type);

	public Object getService(String serviceId);
}
