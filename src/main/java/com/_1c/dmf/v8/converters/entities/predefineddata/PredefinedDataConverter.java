/*
 * Specializes PredefinedItemsConverter for tables that are not new metadata objects while
 * compatibility 8.3.2 is not enabled. It differs from its base only in ref. Instead of the item's
 * stored ref, the row's ID comes from the injected generator, fed with the table's MD_OBJECT_ID
 * and the item's id.
 */
package com._1c.dmf.v8.converters.entities.predefineddata;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.IIdGeneratorForPredefined;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.model.entities.CompatibilityMode.VERSION_8_3_2;
import static com._1c.dmf.model.expressions.Expressions.uuidValue;
import static com._1c.dmf.v8.converters.entities.Correlations.compatibilityEnabled;
import static com._1c.dmf.v8.converters.entities.Correlations.isNewMdObject;

/**
 * Adds the new predefined items of a kept table below compatibility 8.3.2, with generated refs.
 */
public class PredefinedDataConverter extends PredefinedItemsConverter
{
	/**
	 * Supplies the ID of every row this converter builds, so its output for a given pair decides
	 * the ref of the new row.
	 */
	private final IIdGeneratorForPredefined idGenerator;

	public PredefinedDataConverter(IIdGeneratorForPredefined idGenerator)
	{
		super(and(not(isNewMdObject()), not(compatibilityEnabled(VERSION_8_3_2))));
		this.idGenerator = idGenerator;
	}

	@Override
	Expression ref(IEntityComparisonContext context, INewEntityParameterHolder entity, PredefinedItem item)
	{
		// MD_OBJECT_ID is read with value rather than valueOrNull, so the table is expected to
		// carry it.
		return uuidValue(idGenerator.generate(Parameters.MD_OBJECT_ID.value(context, entity), item.getId()));
	}
}
