// Stand-in for Brigadier (the host's command library), written for the Gost mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** How far a line was read: the nodes matched (with where each began), the argument values, any error. */
public class ParseResults<S> {
    final String input;
    final S source;
    final List<CommandNode<S>> nodes = new ArrayList<>();
    final List<Integer> starts = new ArrayList<>();
    final Map<String, Object> arguments = new HashMap<>();
    /** End of the part read; the line is complete when this is its length. */
    int cursor;
    /** Where the next word would begin, or -1 when no word can follow. */
    int next;
    /** Why the next word could not be read as an argument, if that is why reading stopped. */
    CommandSyntaxException error;

    ParseResults(String input, S source) {
        this.input = input;
        this.source = source;
    }
}
