/*
 * Name of a norm option; two keys with the same name are equal.
 */
package fr.brisalor.saturne.validator.options;

public class Key {

    private final String name;

    public Key(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Key))
            return false;
        final Key other = (Key) obj;
        return name == null ? other.name == null : name.equals(other.name);
    }
}
