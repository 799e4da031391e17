package com._1c.dmf.v8.converters.attributes.predefined;

/**
 * Parent change of a predefined item. Below 8.3.2: the new parent is a kept predefined item (its ref).
 */
public class ChangedParentToOldPredefined extends ChangedParentPredefined {

    public ChangedParentToOldPredefined() {
        super(false, (oldData, parent) -> parent != null && oldData.getItem(parent) != null);
    }
}
