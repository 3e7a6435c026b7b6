// Stand-in for the Meishe (Meicam) video SDK class NvsCaptureVideoFx: an effect on the camera picture; it keeps its parameters, nothing is rendered.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsCaptureVideoFx {
    private final String name;
    private final Map<String, Object> values = new HashMap<String, Object>();

    NvsCaptureVideoFx(String name) {
        this.name = name;
    }

    public void setFloatVal(String paramName, double value) {
        values.put(paramName, value);
    }

    public void setStringVal(String paramName, String value) {
        values.put(paramName, value);
    }

    public void setMenuVal(String paramName, String value) {
        values.put(paramName, value);
    }
}
