/*
 * Defines a checked exception that carries only a message string.
 */
package com.zenlator.brick.exception;

/**
 * BhException 自定义异常
 *
 */
public class BhException extends Exception {

    private static final long serialVersionUID = 4318605764542053042L;

    public BhException(String message) {
        super(message);
    }
}
