/*
 * Raises a critical RECORDER_EMPTY control when a kept register switches from INDEPENDENT to
 * SUBORDINATE recording mode. It lists the old rows whose RECORDER value is null.
 */
package com._1c.dmf.v8.converters.controls;

import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.value;
import static com._1c.dmf.model.expressions.Expressions.isNull;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;
import static com._1c.dmf.v8.converters.parameters.recorder.RecordingMode.INDEPENDENT;
import static com._1c.dmf.v8.converters.parameters.recorder.RecordingMode.SUBORDINATE;

/** A register that becomes subordinate to recorders cannot keep records without a recorder. */
public class RecordingModeChangedControl extends OldMdObjectControl
{
	public RecordingModeChangedControl()
	{
		// Only the INDEPENDENT to SUBORDINATE direction is checked here. If the old table has no
		// RECORDER column, oldRows reads null, and isNull then selects every row.
		super(and(eq(Parameters.RECORDING_MODE, value(SUBORDINATE)),
						oldMdObject(eq(Parameters.RECORDING_MODE, value(INDEPENDENT)))),
				oldRows(true, "RECORDER_EMPTY", Parameters.RECORDER, (ref, value) -> isNull(value)));
	}
}
