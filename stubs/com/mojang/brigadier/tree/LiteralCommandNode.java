// Brigadier replacement, LiteralCommandNode: what CommandDispatcher.register returns.
package com.mojang.brigadier.tree;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal) {
        super(literal, null);
    }
}
