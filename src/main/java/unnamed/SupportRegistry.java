package unnamed;

import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

/**
 * Maps each class to one PropertyChangeSupport whose event source is the Class object.
 */
public final class SupportRegistry 
{
	private Hashtable supportsByClass = new Hashtable();

	
	
	
	/**<br>Returns PropertyChangeSupport for specified Class, creating it if needed.
	 * @param c class for supports to be returned/created
	 * @return the PropertyChangeSupport for a specified Class.
	 */
	public final PropertyChangeSupport supportFor(Class c)
	{
		PropertyChangeSupport support;
		support=(PropertyChangeSupport)supportsByClass.get(c);
		// The first request for a class creates and stores its support; later calls return that
		// same instance.
		if (support==null){
			support=new PropertyChangeSupport(c);
			supportsByClass.put(c,support);
		}
		return support;
	}
}
