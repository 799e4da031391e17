// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import java.util.LinkedHashMap;
import java.util.Map;

/** The host's holder of named parameters; {@code with} sets one. */
public abstract class ParametersHolder<S extends ParametersHolder<S>> implements IParametersHolder {
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <V> S with(NamedParameterPointer<V> pointer, V value) {
        parameters.put(pointer.getName(), value);
        return (S) this;
    }

    @Override
    public Map<String, Object> getParameters() {
        return parameters;
    }
}
