package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/** 
 * <p>Wraps an arbitrary object so that property change listeners can be registered for its class.
 * 
 * @see PropertyChangeListener
 * @see PropertyChangeSupport
 */
public final class ObservableWrapper 
	implements Serializable 
{
	/**
	 * Null when built with the no-argument constructor.
	 */
	private Object wrapped;
	/**
	 * One static registry, so every wrapper of the same class shares a single support and its
	 * listeners.
	 */
	private static final SupportRegistry registry = new SupportRegistry();

	public ObservableWrapper()
	{
	}
	
	/**
	 * <p>Constructor.
	 * 
	 * @param inWrapped - object to be wrapped
	 */
	public ObservableWrapper(Object inWrapped)
	{
		wrapped = inWrapped;
	}
	
	/**
	 * Adds a PropertyChangeListener to the support registered for the class of the wrapped object.
	 * 
	 * @param inPropertyName bound property name
	 * @param inListener listener
	 */
	public final void addPropertyListener(String inPropertyName, PropertyChangeListener inListener)
	{
		// Requires a wrapped object; with none, getClass() throws NullPointerException.
		PropertyChangeSupport support=registry.supportFor(wrapped.getClass());
		support.addPropertyChangeListener(inPropertyName,inListener);
	}
}
