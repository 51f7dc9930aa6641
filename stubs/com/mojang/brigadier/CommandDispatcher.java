// Brigadier replacement, CommandDispatcher: holds the command tree, runs and completes typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    /** Builds the tree and merges it under the root, beside the commands already there. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs a command typed without its slash: its words walked from the root, the last node's command run. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(input.split(" "), arguments);
        if (node == root || node.command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** What Tab offers for the last word: the literals that start with it, or the argument's suggestions. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        // This takes typed text and throws when earlier words don't parse. Brigadier's takes
        // ParseResults and does not throw.
        CommandNode<S> node = start == 0 ? root : walk(input.substring(0, start - 1).split(" "), arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        for (CommandNode<S> child : node.children.values()) {
            if (child.type == null && child.name.startsWith(builder.getRemaining().toLowerCase(Locale.ROOT))) {
                builder.suggest(child.name);
            } else if (child.suggestions != null) {
                child.suggestions.getSuggestions(new CommandContext<>(source, arguments), builder);
            }
        }
        return builder.buildFuture();
    }

    private CommandNode<S> walk(String[] words, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> node = root;
        for (String word : words) {
            node = node.find(word, arguments);
        }
        return node;
    }
}
