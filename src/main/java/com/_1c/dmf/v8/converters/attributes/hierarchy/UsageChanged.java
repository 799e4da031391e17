/*
 * Resets an attribute to its default value on the rows that stop using it after its folder/item
 * usage changed. All other rows pass the old value through. Each row's own IS_NOT_FOLDER value
 * decides which side it falls on.
 */
package com._1c.dmf.v8.converters.attributes.hierarchy;

import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.ConverterPriority.SECONDARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.hasItem;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.model.expressions.Expressions.else_;
import static com._1c.dmf.model.expressions.Expressions.eq;
import static com._1c.dmf.model.expressions.Expressions.extendToTypes;
import static com._1c.dmf.model.expressions.Expressions.if_;
import static com._1c.dmf.model.expressions.Expressions.then;
import static com._1c.dmf.v8.converters.attributes.Constants.defaultValue;
import static com._1c.dmf.v8.converters.parameters.hierarchy.ItemsAndFoldersUsage.FOR_FOLDER;

/**
 * The attribute's use for folders and items changed: the rows that no longer use it (folders for FOR_ITEM,
 * items for FOR_FOLDER) get the default value.
 */
public class UsageChanged extends AttributeConverter
{
	public UsageChanged()
	{
		// Applies only when the new usage differs from the source's and the owner's row source has
		// an IS_NOT_FOLDER item to test. The expression compares IS_NOT_FOLDER with (usage ==
		// FOR_FOLDER). For FOR_FOLDER, rows where it is true (items) get the default. For any
		// other usage, rows where it is false (folders) get it. The default is extended to the
		// argument's types so both branches share one type set.
		super(SECONDARY, and(has(Parameters.ATTR_USAGE), Correlations.presentInSource(),
						not(eq(Parameters.ATTR_USAGE, Correlations.fromSource(Parameters.ATTR_USAGE))),
						owner(Correlations.rowSource(hasItem(has(Parameters.IS_NOT_FOLDER))))),
				(context, argument, attr) -> if_(
						eq(context.getRowSource().find(context, Parameters.IS_NOT_FOLDER).getExpression(),
								boolValue(Parameters.ATTR_USAGE.value(context, attr) == FOR_FOLDER)),
						then(extendToTypes(defaultValue(attr.getTypes()), argument.getTypes())),
						else_(argument)));
	}
}
