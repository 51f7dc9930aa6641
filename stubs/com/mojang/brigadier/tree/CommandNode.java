// Brigadier replacement, CommandNode: a literal (no type) or an argument, with its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public Command<S> command;
    public SuggestionProvider<S> suggestions;
    public final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    /** A child of the same name is merged: the new command wins and the children are merged in turn. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.putIfAbsent(node.name, node);
        if (old != null) {
            if (node.command != null) old.command = node.command;
            node.children.values().forEach(old::addChild);
        }
    }

    /** The child a word leads to: the literal of that word, else an argument that parses it. */
    public CommandNode<S> find(String word, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> literal = children.get(word);
        if (literal != null && literal.type == null) return literal;
        // Only the first argument child is tried and its parse error thrown. Brigadier tries every
        // argument child.
        for (CommandNode<S> child : children.values()) {
            if (child.type != null) {
                arguments.put(child.name, child.type.parse(word));
                return child;
            }
        }
        throw new CommandSyntaxException("Unknown command: " + word);
    }
}
