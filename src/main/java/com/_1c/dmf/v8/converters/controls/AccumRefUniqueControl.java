/*
 * Raises a RECORD_NOT_UNIQUE control for a kept accumulation register when changed separators may
 * break uniqueness in INDEPENDENT mode. It fires only if the old table has both a recorder column
 * and a line number column. The uniqueness key is those two old columns, with no extra scope
 * columns.
 */
package com._1c.dmf.v8.converters.controls;

import com._1c.dmf.v8.converters.entities.ControlHelper;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.List;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.hasItem;
import static com._1c.dmf.v8.converters.entities.ControlHelper.SeparationMode.INDEPENDENT;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;

/**
 * Checks that accumulation register records (recorder, line number) stay unique when changed separators may
 * merge the data of several areas.
 */
public class AccumRefUniqueControl extends OldMdObjectControl
{
	public AccumRefUniqueControl()
	{
		// Both find() results are non-null here because the oldMdObject(...) condition already
		// required both columns in the old table. The trailing empty list adds no scope columns to
		// the key.
		super(and(has(Parameters.ACCUM_REG), ControlHelper.canBecomeNonUniqueDueToSeparators(INDEPENDENT),
						oldMdObject(and(hasItem(has(Parameters.RECORDER)), hasItem(has(Parameters.LINE_NO))))),
				(context, entity, old) -> ControlHelper.controlUnique("RECORD_NOT_UNIQUE", context, old, INDEPENDENT,
						List.of(old.find(context, Parameters.RECORDER).getAttribute(),
								old.find(context, Parameters.LINE_NO).getAttribute()),
						List.of()));
	}
}
