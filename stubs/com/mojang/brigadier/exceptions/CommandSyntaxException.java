// Stand-in for Brigadier (the host's command library), written for the Gost mod's calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, then where in the input it went wrong (the last 10 characters before that place). */
    @Override
    public String getMessage() {
        String message = super.getMessage();
        if (input == null || cursor < 0) {
            return message;
        }
        int at = Math.min(cursor, input.length());
        String before = (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at);
        return message + " at position " + cursor + ": " + before + "<--[HERE]";
    }
}
