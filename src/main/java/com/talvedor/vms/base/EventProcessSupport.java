/*
 * Keeps an ordered list of processes and routes each input to the first one whose accept returns
 * true, so registration order decides which handles an input that several accept.
 */
package com.talvedor.vms.base;

import com.talvedor.vms.handler.EventProcess;

import java.util.ArrayList;
import java.util.Arrays;

public class EventProcessSupport<I, O> {

    private final ArrayList<EventProcess<I, O>> processes = new ArrayList<>();

    private O defaultResult = null;

    public void addProcesses(EventProcess<I, O>... processes) {
        this.processes.addAll(Arrays.asList(processes));
    }

    public EventProcess<I, O> findProcess(I input) {
        for (EventProcess<I, O> process : processes) {
            if (process.accept(input)) {
                return process;
            }
        }
        return null;
    }

    /**
     * Returns that process's handle result, or defaultResult, which stays null until
     * setDefaultResult is called, when none accepts the input.
     */
    public O dispatch(I input,Object... args) {
        for (EventProcess<I, O> process : processes) {
            if (process.accept(input)) {
                return process.handle(input,args);
            }
        }
        return defaultResult;
    }

    public void setDefaultResult(O output) {
        this.defaultResult = output;
    }
}
