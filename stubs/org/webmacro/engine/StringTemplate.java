/*
 * Stand-in for the WebMacro string template, which no package registry serves. Evaluating puts the
 * context's values in place of $name and $(name); a name the context lacks is left as written.
 */
package org.webmacro.engine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webmacro.Broker;
import org.webmacro.Context;
import org.webmacro.Template;

public class StringTemplate implements Template {

    private static final Pattern VARIABLE = Pattern.compile("\\$\\(([A-Za-z_][A-Za-z0-9_]*)\\)|\\$([A-Za-z_][A-Za-z0-9_]*)");

    private final String text;

    public StringTemplate(Broker broker, String text) {
        this.text = text;
    }

    /**
     * Does nothing in this stub, unlike WebMacro, which parses the text here and fails on a
     * template it cannot parse.
     */
    @Override
    public void parse() {
    }

    @Override
    public String evaluateAsString(Context context) {
        if (text == null) {
            return null;
        }
        Matcher matcher = VARIABLE.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
            String value = context.containsKey(name) ? String.valueOf(context.get(name)) : matcher.group();
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
