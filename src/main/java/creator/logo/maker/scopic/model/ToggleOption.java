/*
 * Mutable record of a label, an enabled flag and a string value; label and value start null,
 * enabled starts false, and nothing links the flag to the value.
 */
package creator.logo.maker.scopic.model;

public class ToggleOption {
    private String label;
    private boolean enabled;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
