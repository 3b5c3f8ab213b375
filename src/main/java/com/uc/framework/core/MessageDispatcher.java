package com.uc.framework.core;

/**
 * The framework's message dispatcher: the one instance that the environment creates and every
 * controller holds. It is each of the names the program uses for the sender (MessageSender,
 * UiDispatcher, FrameworkDispatcher, Frame), whose behaviour it inherits from event.MessageSender.
 */
public class MessageDispatcher extends Frame {
}
