/*
 * Run-time settings of an engine: an AWT component to show them, a reset, and JavaBeans
 * property-change listeners.
 */
package javax.speech;

import java.awt.Component;
import java.beans.PropertyChangeListener;

/**
 * The run-time properties of an Engine.
 */
public interface EngineProperties {

    public Component getControlComponent();

    public void reset();

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);
}
