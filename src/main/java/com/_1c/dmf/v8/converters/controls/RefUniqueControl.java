/*
 * Runs the ref-uniqueness control on the old table of a kept catalog, document, chart of accounts,
 * chart of characteristic types or exchange plan. It does so only when changed separators may
 * merge the data of several areas.
 */
package com._1c.dmf.v8.converters.controls;

import com._1c.dmf.v8.converters.entities.ControlHelper;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.or;
import static com._1c.dmf.v8.converters.entities.ControlHelper.SeparationMode.INDEPENDENT;

/** Checks that the refs of an object table stay unique when changed separators may merge several areas' data. */
public class RefUniqueControl extends OldMdObjectControl
{
	public RefUniqueControl()
	{
		// Any one of the five kinds qualifies. The separator test uses INDEPENDENT mode, as the
		// register controls do.
		super(and(or(has(Parameters.REFERENCE), has(Parameters.DOCUMENT), has(Parameters.CHART_OF_ACCOUNTS),
						has(Parameters.CHART_OF_CHARACTERISTIC_TYPES), has(Parameters.DATA_EXCHANGED_ENDPOINT)),
						ControlHelper.canBecomeNonUniqueDueToSeparators(INDEPENDENT)),
				(context, entity, old) -> ControlHelper.controlRefUnique(context, old));
	}
}
