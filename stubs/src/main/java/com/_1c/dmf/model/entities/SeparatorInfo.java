// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.entities;

import java.util.UUID;

public class SeparatorInfo {
    private final Attribute attribute;
    private final UUID separatorId;
    private final boolean independent;

    public SeparatorInfo(Attribute attribute, UUID separatorId, boolean independent) {
        this.attribute = attribute;
        this.separatorId = separatorId;
        this.independent = independent;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public UUID getSeparatorId() {
        return separatorId;
    }

    public boolean isIndependent() {
        return independent;
    }
}
