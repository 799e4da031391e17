// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.model.entities.CompatibilityMode;

import java.util.stream.Stream;

public class NewConfiguration extends Configuration<NewConfiguration, NewTable>
        implements INewConfigurationParameterHolder {
    public NewConfiguration(CompatibilityMode compatibilityMode) {
        super(compatibilityMode);
    }

    @Override
    NewTable createTable(String name, NewTable parent) {
        return new NewTable(this, name, parent);
    }

    @Override
    public Stream<INewEntityParameterHolder> getItems() {
        return tables().map(INewEntityParameterHolder.class::cast);
    }
}
