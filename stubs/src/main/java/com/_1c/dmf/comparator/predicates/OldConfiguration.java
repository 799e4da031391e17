// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.model.entities.CompatibilityMode;

import java.util.stream.Stream;

public class OldConfiguration extends Configuration<OldConfiguration, OldTable>
        implements IOldConfigurationParameterHolder {
    public OldConfiguration(CompatibilityMode compatibilityMode) {
        super(compatibilityMode);
    }

    @Override
    OldTable createTable(String name, OldTable parent) {
        return new OldTable(this, name, parent);
    }

    @Override
    public Stream<IOldEntityParameterHolder> getItems() {
        return tables().map(IOldEntityParameterHolder.class::cast);
    }
}
