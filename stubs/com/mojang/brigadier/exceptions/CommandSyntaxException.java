// Brigadier replacement, CommandSyntaxException: an unknown, incomplete or wrong command.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
