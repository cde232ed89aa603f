/*
 * Stand-in for the WebMacro template context, which no package registry serves: the values that a
 * template's $name and $(name) stand for.
 */
package org.webmacro;

import java.util.HashMap;
import java.util.Map;

public class Context {

    private final Map<String, Object> values = new HashMap<>();

    public Object put(Object name, Object value) {
        return values.put(String.valueOf(name), value);
    }

    public boolean containsKey(String name) {
        return values.containsKey(name);
    }

    public Object get(String name) {
        return values.get(name);
    }
}
