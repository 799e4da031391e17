package com._1c.dmf.v8.converters.attributes.predefined;

/**
 * Parent change of a predefined item. Below 8.3.2: the item moved to the root.
 */
public class ChangedParentToNullPredefined extends ChangedParentPredefined {

    public ChangedParentToNullPredefined() {
        super(false, (oldData, parent) -> parent == null);
    }
}
