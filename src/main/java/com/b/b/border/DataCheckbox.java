/*
 * An AWT checkbox tied to a ValueHolder model. setModel registers the box and its listener list on
 * the model and copies the model's value into the check state. Clicks and setState write the state
 * back through the EditableValue binding in the model value's own type. A disabled control, or a
 * model that is not an EditableValue, is unbound, and then nothing is written.
 */
package com.b.b.border;

import com.app.cache.DataSourceListener;
import com.app.cache.DataSourceEvent;
import com.app.cache.EditableValue;
import com.app.cache.ListenerList;
import com.app.cache.ValueHolder;

import java.awt.AWTEvent;
import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DataCheckbox
    extends Checkbox
    implements DataSourceListener, DataAwareControl, Serializable {
    private static final long serialVersionUID = 200L;

    private transient ValueHolder model;
    private transient EditableValue binding;
    /**
     * The list is added to the model as one listener, so listeners added here move with it when
     * setModel changes the model.
     */
    private transient ListenerList listeners = new ListenerList();

    private boolean disabled;

    public ValueHolder getModel() {
    return model;
    }

    public void setModel(ValueHolder model) {
        // Detaches from the old model so that model no longer drives this box.
        if (this.model != null) {
            this.model.removeListener(this);
            this.model.removeListener(listeners);
        }
        this.model = model;
        // A model that is not editable is still displayed but leaves the box unbound.
        binding = (model instanceof EditableValue ? (EditableValue) model : null);
        if (this.model != null) {
            this.model.addListener(this);
            this.model.addListener(listeners);
            // Shows the new model's value at once; handleEvent ignores its argument, so null is
            // passed.
            handleEvent((DataSourceEvent) null);
        }
        // Item events reach processItemEvent even when no ItemListener is attached.
        enableEvents(AWTEvent.ITEM_EVENT_MASK);
    }

    public EditableValue getBinding() {
        return disabled?null:binding;
    }

    public void addListener(DataSourceListener l) {
        listeners.addListener(l);
    }

    public void removeListener(DataSourceListener l) {
        listeners.removeListener(l);
    }

    public boolean isUnbound() {
        // True with no model at all, since the binding is then null.
        return disabled||binding == null;
    }

    public void setDisabled(boolean disabled) {
        setEnabled(!disabled);
        this.disabled = disabled;
    }

    // ////////////////////////////////////////////////////////////////////////
    // states
    // ////////////////////////////////////////////////////////////////////////

    public void handleEvent(DataSourceEvent e) {
        // Reading the model assumes one is set; setModel only calls this after assigning a
        // non-null model.
        boolean c = isChecked();
        // Uses super.setState rather than this class's setState, so a read-only or disabled box
        // still shows the model's value and nothing is written back.
        if (c != getState())
            super.setState(c);
    }

    protected void processItemEvent(ItemEvent e) {
        super.processItemEvent(e);
        // AWT has already toggled the state; the new state is pushed to the model.
        updateValue(getState());
    }

    public boolean isChecked() {
        Object v = model.getValue();

        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue();
        } else if (v instanceof Number) {
            // For example, 0 reads unchecked, 5 checked, and 0.7 unchecked because intValue gives
            // 0.
            int i = ((Number) v).intValue();

            return i != 0 ? true : false;
        } else if (v instanceof String) {
            // Only "true", in any letter case, reads checked; "yes" reads unchecked.
            return Boolean.valueOf((String) v).booleanValue();
        }

        return false;
    }

    public void setState(boolean state) {
        // When unbound, even the visible state stays as it is.
        if (!isUnbound()) {
            super.setState(state);
            updateValue(state);
        }
    }

    public void updateValue(boolean state) {
        if (!isUnbound()) {
            boolean c = isChecked();

            // Writes only when the model's reading differs, so a model holding 7 stays 7 while the
            // box shows checked.
            if (c != state) {
                Object v = model.getValue();
                if (v instanceof Boolean) {
                    binding.setValue(new Boolean(state));
                } else if (v instanceof Number) {
                    // Any Number model gets an Integer 1 or 0, so a Double value becomes an
                    // Integer.
                    binding.setValue(new Integer(state ? 1 : 0));
                } else if (v instanceof String) {
                    binding.setValue(new Boolean(state).toString());
                } else {
                    // A null or unrecognised value is replaced with a Boolean.
                    binding.setValue(new Boolean(state));
                }
            }
        }
    }

    public Object getValue() {
        return model.getValue();
    }

    public boolean commit() {
        // Unbound controls report false; otherwise the binding decides.
        return isUnbound() ? false : binding.canSetState(true);
    }

    public void setValue(Object value) {
        if (!isUnbound()) {
            // The value is passed on as given, with no conversion to the model's type.
            binding.setValue(value);
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // serialization
    // ////////////////////////////////////////////////////////////////////////

    /**
     * Writes the default fields and then the model, or null when the model
     * is not serializable.
     *
     * @param  out the stream to write to
     * @see java.io.ObjectOutputStream
     */
    private void writeObject(java.io.ObjectOutputStream out)
        throws java.io.IOException {
        out.defaultWriteObject();
        // A model that is not serializable is written as null, so the checkbox itself still
        // serializes and comes back without a model.
        out.writeObject(model instanceof Serializable ? model : null);
    }

    /**
     * Reads the default fields and the model, and restores the binding
     * from the model.
     *
     * @param  in the stream to read from
     * @see java.io.ObjectInputStream
     */
    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();

        Object m = in.readObject();
        if (m instanceof ValueHolder) {
            model = (ValueHolder)m;
        }
        binding = (model instanceof EditableValue ? (EditableValue) model : null);
        // Transient fields are not initialised on deserialization, so the list is rebuilt;
        // listeners added before serialization are not restored.
        listeners = new ListenerList();
        // Registered on the restored model as setModel does.
        if (model != null) {
            model.addListener(this);
            model.addListener(listeners);
        }
    }
}
