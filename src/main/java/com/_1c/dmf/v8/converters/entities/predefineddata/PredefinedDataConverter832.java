/*
 * Covers the same tables as PredefinedDataConverter, those that are not new metadata objects, but
 * only once compatibility 8.3.2 is enabled. It keeps the base ref, the item's stored ref, instead
 * of a generated one.
 */
package com._1c.dmf.v8.converters.entities.predefineddata;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.model.entities.CompatibilityMode.VERSION_8_3_2;
import static com._1c.dmf.v8.converters.entities.Correlations.compatibilityEnabled;
import static com._1c.dmf.v8.converters.entities.Correlations.isNewMdObject;

/**
 * Adds the new predefined items of an existing table from compatibility 8.3.2 on.
 */
public class PredefinedDataConverter832 extends PredefinedItemsConverter
{
	public PredefinedDataConverter832()
	{
		super(and(not(isNewMdObject()), compatibilityEnabled(VERSION_8_3_2)));
	}
}
