/*
 * Applies once the configuration's compatibility changes to 8.3.2 and the new table has predefined
 * data ids. It then lists the old rows marked as metadata whose ref is not among the new
 * PREDEFINED_DATA items, as a non-critical PREDEFINED_ID_NOT_FOUND control.
 */
package com._1c.dmf.v8.converters.controls;

import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.isEmpty;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.model.expressions.Expressions.isTrue;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.compatibilityChangedTo832;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.isItemRef;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedDataIds;

/**
 * From compatibility 8.3.2 on predefined rows need predefined ids: lists the old predefined rows whose ref
 * matches no predefined item.
 */
public class Compatibility832EnablesIdControl extends OldMdObjectControl
{
	public Compatibility832EnablesIdControl()
	{
		// The oldRows factory is built inside the lambda rather than passed directly, because its
		// row filter needs context and entity to read the new predefined items. It is then invoked
		// with the same three arguments.
		super(and(not(isEmpty(predefinedDataIds())), compatibilityChangedTo832()),
				(context, entity, old) -> oldRows(false, "PREDEFINED_ID_NOT_FOUND", Parameters.IS_METADATA,
						(ref, value) -> Expressions.and(isTrue(value), Expressions.not(
								isItemRef(ref, Parameters.PREDEFINED_DATA.value(context, entity).getItems()))))
						.create(context, entity, old));
	}
}
