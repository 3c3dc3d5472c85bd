/*
 * Name paired with a checked flag that starts false; NameDescComparator orders these by name,
 * descending.
 */
package creator.logo.maker.scopic.model;

public class NamedFlag {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
