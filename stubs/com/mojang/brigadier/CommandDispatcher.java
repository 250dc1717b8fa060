// Stand-in for Brigadier (the host's command library), written for the Gost mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Words are separated by single spaces. Nodes whose requirement fails for the source are skipped;
 * literal children are tried before argument children.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public ParseResults<S> parse(String input, S source) {
        ParseResults<S> parse = new ParseResults<>(input, source);
        CommandNode<S> node = root;
        int next = 0;
        StringReader reader = new StringReader(input);
        while (next >= 0 && next < input.length()) {
            CommandNode<S> found = null;
            CommandSyntaxException error = null;
            for (int pass = 0; pass < 2 && found == null; pass++) {
                for (CommandNode<S> child : node.getChildren()) {
                    if ((child instanceof LiteralCommandNode) != (pass == 0) || !child.canUse(source)) {
                        continue;
                    }
                    reader.setCursor(next);
                    try {
                        // The first child that parses is kept, literals before arguments;
                        // Brigadier instead tries every applicable child and keeps the best parse.
                        if (child.parse(reader, parse.arguments)) {
                            found = child;
                            break;
                        }
                    } catch (CommandSyntaxException e) {
                        if (error == null) {
                            error = e;
                        }
                    }
                }
            }
            if (found == null) {
                parse.error = error;
                break;
            }
            parse.nodes.add(found);
            parse.starts.add(next);
            // Redirects and forks are not followed here, unlike Brigadier, which goes on parsing
            // at a node's redirect target.
            node = found;
            parse.cursor = reader.getCursor();
            next = parse.cursor < input.length() && input.charAt(parse.cursor) == ' ' ? parse.cursor + 1 : -1;
        }
        parse.next = next;
        return parse;
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        String input = parse.input;
        if (parse.cursor < input.length()) {
            if (parse.error != null) {
                throw parse.error;
            }
            if (parse.nodes.isEmpty()) {
                throw new CommandSyntaxException("Unknown or incomplete command", input, 0);
            }
            throw new CommandSyntaxException("Incorrect argument for command", input,
                    parse.next >= 0 ? parse.next : parse.cursor);
        }
        CommandNode<S> node = parse.nodes.isEmpty() ? root : parse.nodes.get(parse.nodes.size() - 1);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", input, parse.cursor);
        }
        return node.getCommand().run(new CommandContext<>(parse.source, input, parse.arguments));
    }

    /** Completions for the word at the end of the line, from the visible children of the node before it. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        int count = parse.nodes.size();
        CommandNode<S> parent;
        int start;
        if (parse.cursor == parse.input.length() && count > 0) {
            parent = count > 1 ? parse.nodes.get(count - 2) : root;
            start = parse.starts.get(count - 1);
        } else if (parse.next >= 0 && parse.input.indexOf(' ', parse.next) < 0) {
            parent = count > 0 ? parse.nodes.get(count - 1) : root;
            start = parse.next;
        } else {
            return Suggestions.empty();
        }
        CommandContext<S> context = new CommandContext<>(parse.source, parse.input, parse.arguments);
        List<Suggestion> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (child.canUse(parse.source)) {
                try {
                    all.addAll(child.listSuggestions(context, new SuggestionsBuilder(parse.input, start)).join().getList());
                } catch (CommandSyntaxException e) {
                    // a provider that fails offers nothing
                }
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(all));
    }

    /** Completions as if the line ended at the cursor. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        // Parses the text up to the cursor again; Brigadier instead finds the node before the
        // cursor from the existing parse's context.
        return getCompletionSuggestions(parse(parse.input.substring(0, cursor), parse.source));
    }
}
