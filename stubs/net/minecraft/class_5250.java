package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for Minecraft 1.20.1's MutableText (intermediary class_5250): a literal or translatable text plus siblings. Not the real class. */
public final class class_5250 implements class_2561 {
    /** A {@code %} slot: an optional argument number, then the format letter. */
    private static final Pattern SLOT = Pattern.compile("%(?:(\\d{1,9})\\$)?(.?)");

    /** The literal string, or null for a translatable text. */
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** Adds {@code text} as a sibling; returns this. */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(Objects.requireNonNull(text, "text"));
        return this;
    }

    /** Appends {@code text} as a literal sibling; returns this. */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /**
     * The translation with its slots filled: {@code %s} takes the next argument, {@code %1$s}
     * the first, {@code %%} is a percent sign. A pattern with any other {@code %} form, or a slot
     * past the last argument, is shown as it is.
     */
    private String translate() {
        String pattern = class_2477.get(key);
        StringBuilder out = new StringBuilder();
        Matcher m = SLOT.matcher(pattern);
        int next = 0, end = 0;
        while (m.find()) {
            out.append(pattern, end, m.start());
            end = m.end();
            if (m.group(1) == null && m.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            if (!m.group(2).equals("s")) {
                return pattern;
            }
            int index = m.group(1) == null ? next++ : Integer.parseInt(m.group(1)) - 1;
            if (index < 0 || index >= args.length) {
                return pattern;
            }
            out.append(args[index] instanceof class_2561 text ? text.getString() : String.valueOf(args[index]));
        }
        return out.append(pattern, end, pattern.length()).toString();
    }
}
