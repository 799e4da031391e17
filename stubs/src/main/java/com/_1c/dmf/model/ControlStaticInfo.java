// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model;

import java.util.Arrays;
import java.util.List;

/** A control's message: its code and arguments. */
public class ControlStaticInfo {
    private final String controlCode;
    private final List<Object> arguments;

    private ControlStaticInfo(String controlCode, List<Object> arguments) {
        this.controlCode = controlCode;
        this.arguments = arguments;
    }

    public static ControlStaticInfo staticInfo(String controlCode, Object... arguments) {
        return new ControlStaticInfo(controlCode, Arrays.asList(arguments));
    }

    public String getControlCode() {
        return controlCode;
    }

    @Override
    public String toString() {
        return controlCode + arguments;
    }
}
