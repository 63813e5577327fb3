/*
 * Options of a norm, by key.
 */
package fr.brisalor.saturne.validator.options;

import java.util.HashMap;
import java.util.Map;

public class Options {

    private final Map<Key, Object> values = new HashMap<Key, Object>();

    /**
     * @return the value of the option, null when it is not set
     */
    public Object getOption(final Key key) {
        return values.get(key);
    }

    public void setOption(final Key key, final Object value) {
        values.put(key, value);
    }
}
