/*
 * Sets IS_NOT_FOLDER to true on every row once the hierarchy kind has changed to ITEMS, so rows
 * that were folders become items.
 */
package com._1c.dmf.v8.converters.attributes.hierarchy;

import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.ConverterPriority.SECONDARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.v8.converters.parameters.hierarchy.HierarchyKind.ITEMS;

/** A hierarchy of folders and items became a hierarchy of items: former folders are items. */
public class NewIsNotFolderChangedHierarchyType extends AttributeConverter
{
	public NewIsNotFolderChangedHierarchyType()
	{
		// Matches only an IS_NOT_FOLDER attribute already present in the source whose hierarchy
		// kind changed to ITEMS. The argument is ignored, so any old value, folder or item,
		// becomes true.
		super(SECONDARY, and(has(Parameters.IS_NOT_FOLDER), Correlations.presentInSource(),
						Correlations.changedTo(Parameters.HIERARCHY_KIND, ITEMS)),
				(context, argument, attr) -> boolValue(true));
	}
}
