// Stand-in for Brigadier's CommandSyntaxException: a parse error with the input and where it failed.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        super(rawMessage, null, false, false);
        this.rawMessage = rawMessage;
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }

    /** Up to ten characters before the failure, then the marker. */
    public String getContext() {
        // A null input or a negative cursor throws here, whereas Brigadier's getContext returns
        // null for them.
        int from = Math.max(0, cursor - 10);
        return (from > 0 ? "..." : "") + input.substring(from, Math.min(cursor, input.length())) + "<--[HERE]";
    }

    @Override
    public String getMessage() {
        return input == null ? rawMessage : rawMessage + " at position " + cursor + ": " + getContext();
    }
}
