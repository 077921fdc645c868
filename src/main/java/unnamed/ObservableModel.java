package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** <p>This is an implementation of the Java design pattern, <i>Observable</i>.</p>
 * Base class that lets listeners observe bound property changes.
 */
public class ObservableModel
{
	/**
	 * Events fired here report this model as their source.
	 */
	private PropertyChangeSupport support = new PropertyChangeSupport(this);

	
	/**
	 * <p>Constructor</p>
	 */
	protected ObservableModel()
	{
		super();
	}
	
	
	
	
	
	/**<p>Adds listener for specified property.</p>
	 * @param inProperty - the name of the property
	 * @param inListener - the listener
	 */
	public final void addListener(String inProperty, PropertyChangeListener inListener)
	{
		support.addPropertyChangeListener(inProperty,inListener);
	}
	
	
	
	
	
	/**<p>Fires a property change event for boolean.</p>
	 * <br>The event always reports a change from false to true.
	 * @param inProperty - property name
	 * @param oldValue - old property value (not passed on)
	 * @param newValue - new property value (not passed on)
	 */
	public final void fireFlagChange(String inProperty, boolean oldValue, boolean newValue)
	{
		// The fixed false-to-true pair is never equal, so the event is always delivered; listeners
		// cannot read the real old or new flag from it.
		support.firePropertyChange(inProperty, false, true);
	}
	
	
	
	
	
	/**<p>Fires a property change event.</p>
	 * <br>Allows sub-classes to fire property change event.
	 * @param inProperty property name
	 * @param oldValue value of the property before the change was made (not passed on; null is fired instead)
	 * @param newValue value of the property after the change has been made
	 */
	public final void fireValueChange(String inProperty, Object oldValue, Object newValue)
	{
		// A null old value stops PropertyChangeSupport from dropping the event, even when newValue
		// equals the previous value.
		support.firePropertyChange(inProperty, null, newValue);
	}
	
	
	
	
	
	/**<p>Removes the specified listener.</p>
	 * @param inProperty - the name of the property
	 * @param inListener - the listener
	 */
	public final void removeListener(String inProperty, PropertyChangeListener inListener)
	{
		// Removes only a listener registered under the same property name.
		support.removePropertyChangeListener(inProperty,inListener);
	}
}
