package com._1c.dmf.v8.converters.attributes.predefined;

/**
 * Parent change of a predefined item. Below 8.3.2: the new parent is a new predefined item (its generated ref).
 */
public class ChangedParentToNewPredefined extends ChangedParentPredefined {

    public ChangedParentToNewPredefined() {
        super(false, (oldData, parent) -> parent != null && oldData.getItem(parent) == null);
    }
}
