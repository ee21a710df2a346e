package com.quanera.twe.anchor;

/**
 * Cleans text before it is spoken or drawn: emoji and other pictographs, control characters and
 * unpaired surrogates are dropped, runs of spaces and tabs become one space, and the ends are
 * trimmed. Line breaks are kept.
 */
public final class PromptFilter {

    private PromptFilter() {
    }

    public static String filter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        boolean space = false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            int type = Character.getType(cp);
            if (cp == '\n') {
                out.append('\n');
                space = false;
                continue;
            }
            if (cp == ' ' || cp == '\t' || cp == '\u3000' || cp == '\r') {
                if (!space && out.length() > 0) {
                    out.append(' ');
                }
                space = true;
                continue;
            }
            if (type == Character.OTHER_SYMBOL || type == Character.CONTROL || type == Character.SURROGATE
                    || type == Character.PRIVATE_USE || type == Character.UNASSIGNED || type == Character.FORMAT) {
                continue;
            }
            out.appendCodePoint(cp);
            space = false;
        }
        return out.toString().trim();
    }

    /** Same as {@link #filter(String)}. */
    public static String filterText(String text) {
        return filter(text);
    }
}
