/*
 * Joins TableConverter, which receives the applicability condition, with IRelationsConverter, so
 * each subclass supplies a condition and a createRelations method.
 */
package com._1c.dmf.v8.converters.relations;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.IRelationsConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.v8.converters.entities.TableConverter;


/**
 * Base of the relations converters.
 */
abstract class RelationConverter extends TableConverter implements IRelationsConverter
{
	/**
	 * Package-private, so only converters in this package can extend it.
	 */
	RelationConverter(IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> condition)
	{
		super(condition);
	}
}
