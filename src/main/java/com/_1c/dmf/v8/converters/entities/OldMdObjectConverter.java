/*
 * Base for converters that fill a table of one given kind, present in both configurations, from
 * its old table. The condition requires the kind parameter and an old counterpart.
 * createRowSources then returns that old table as the only row source.
 */
package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.IEntityConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.v8.converters.entities.parameterholders.ParameterHolders;

import java.util.Collection;
import java.util.List;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.v8.converters.entities.Correlations.isNewMdObject;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;

/**
 * Base of the converters that fill a table of one kind, kept from the old configuration, with the
 * rows of its old table.
 */
public abstract class OldMdObjectConverter extends TableConverter implements IEntityConverter
{
	protected OldMdObjectConverter(NamedParameterPointer<?> kind)
	{
		// Requiring not(isNewMdObject()) keeps oldMdObject in createRowSources from returning
		// null. New tables are left to other converters such as
		// DataExchangeAddThisEndpointConverter.
		super(and(has(kind), not(isNewMdObject())));
	}

	@Override
	public Collection<IRowSourceParameterHolder> createRowSources(IEntityComparisonContext context,
			INewEntityParameterHolder entity)
	{
		// One source per table: the old table found by MD_OBJECT_ID and EXTENSION.
		return List.of(ParameterHolders.fromOldEntity(oldMdObject(context, entity)));
	}
}
