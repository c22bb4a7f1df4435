package com.dalvonor.tts.jsapi;

// A class to encapsulate the state variable

public class EngineState {
    /**
     * Holds no lock of its own; EngineImpl synchronizes on this instance around every change and
     * wait.
     */
    private long state = 0L;

    public void setState(long aState) {
        this.state = aState;
    }

    public long getState() {
        return state;
    }
}
