package com.ellano.duokai_box.event;

/**
 * A failure message for the home screen to show.
 */
public class FailEven {
    private final String message;

    public FailEven(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
