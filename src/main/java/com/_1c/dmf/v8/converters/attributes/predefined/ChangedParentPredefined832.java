package com._1c.dmf.v8.converters.attributes.predefined;

/**
 * Parent change of a predefined item. From 8.3.2 on: any new parent, the root included.
 */
public class ChangedParentPredefined832 extends ChangedParentPredefined {

    public ChangedParentPredefined832() {
        super(true, (oldData, parent) -> true);
    }
}
