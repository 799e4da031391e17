// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.model.entities.Entity;

import java.util.stream.Stream;

import javax.annotation.Nullable;

public interface IEntityParameterHolder extends IParametersHolder {
    Entity getEntity();

    Stream<? extends IAttributeParameterHolder> getItems();

    @Nullable
    IEntityParameterHolder getParent();
}
