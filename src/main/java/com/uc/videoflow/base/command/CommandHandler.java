package com.uc.videoflow.base.command;

/**
 * Handles a command id with its request params and fills the response params (which may be null).
 * Returns true when it handled the command.
 */
public interface CommandHandler {
    boolean handleCommand(int what, CommandParams request, CommandParams response);
}
