// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.entities;

public class Attribute {
    private final Entity entity;
    private final String name;
    private final DataTypeList types;

    Attribute(Entity entity, String name, DataTypeList types) {
        this.entity = entity;
        this.name = name;
        this.types = types;
    }

    public Entity getEntity() {
        return entity;
    }

    public String getName() {
        return name;
    }

    public DataTypeList getTypes() {
        return types;
    }

    @Override
    public String toString() {
        return entity + "." + name;
    }
}
