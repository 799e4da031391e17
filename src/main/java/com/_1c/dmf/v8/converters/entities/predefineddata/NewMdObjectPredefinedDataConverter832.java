/*
 * Plugs a condition into PredefinedItemsConverter and keeps its row building, including the base
 * ref taken straight from each item's stored ref. The condition requires both a new metadata
 * object and enabled compatibility 8.3.2.
 */
package com._1c.dmf.v8.converters.entities.predefineddata;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.model.entities.CompatibilityMode.VERSION_8_3_2;
import static com._1c.dmf.v8.converters.entities.Correlations.compatibilityEnabled;
import static com._1c.dmf.v8.converters.entities.Correlations.isNewMdObject;

/**
 * Adds the predefined items of a new table from compatibility 8.3.2 on.
 */
public class NewMdObjectPredefinedDataConverter832 extends PredefinedItemsConverter
{
	public NewMdObjectPredefinedDataConverter832()
	{
		super(and(isNewMdObject(), compatibilityEnabled(VERSION_8_3_2)));
	}
}
