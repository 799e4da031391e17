// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator;

import com._1c.dmf.comparator.predicates.IControlConverter;
import com._1c.dmf.comparator.predicates.IFilterConverter;

import java.util.Set;

public interface IConverterStorage {
    Set<IEntityConverter> getEntityConverters();

    Set<IFilterConverter> getFilterConverters();

    Set<IAttributeConverter> getAttributeConverters();

    Set<IControlConverter> getControlConverters();

    Set<IRelationsConverter> getRelationsConverters();
}
