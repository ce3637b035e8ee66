/*
 * Holds a name with selected and enabled flags. equals and hashCode look only at the name,
 * allowing null, so items with the same name are equal whatever their flags. Hash collections
 * treat such items as one entry.
 */
package com.pa.manager.social;

public class NamedItem {

    private boolean selected;

    private boolean enabled;

    private String name = "";

    public NamedItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NamedItem other = (NamedItem) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Gives 31 plus the name's hash, or 31 for a null name, in line with equals.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }
    
}
