/*
 * A Vector of mode descriptions that can be reordered by how they match.
 */
package javax.speech;

import java.util.Vector;

/**
 * An EngineList is a Vector of EngineModeDesc objects.
 */
public class EngineList extends Vector {

    /**
     * Moves the entries that match <i>require</i> to the front of the list;
     * the matching and the other entries each keep their order.
     *
     * @param require the EngineModeDesc the entries are matched against
     */
    public synchronized void orderByMatch(EngineModeDesc require) {
	Vector others = new Vector();
	int matched = 0;
	// Matches are written back at index matched, which never passes i, so no unread entry is
	// overwritten: A(match), B, C(match) becomes A, C, then B from others.
	for (int i = 0; i < size(); i++) {
	    Object entry = elementAt(i);
	    if (((EngineModeDesc) entry).match(require))
		setElementAt(entry, matched++);
	    else
		others.addElement(entry);
	}
	for (int i = 0; i < others.size(); i++)
	    setElementAt(others.elementAt(i), matched + i);
    }
}
