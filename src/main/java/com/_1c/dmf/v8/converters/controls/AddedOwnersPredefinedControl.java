/*
 * Fires a critical PREDEFINED_OWNER_ADDED control for a kept catalog when its new owners include
 * one the old owners lack and its old table holds predefined data ids. The control lists the old
 * rows whose IS_METADATA column is true.
 */
package com._1c.dmf.v8.converters.controls;

import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.difference;
import static com._1c.dmf.comparator.predicates.CommonPredicates.isEmpty;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.model.expressions.Expressions.isTrue;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedDataIds;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;
import static com._1c.dmf.v8.converters.parameters.owner.OwnerCollectionPredicates.mdObjectOwners;

/** Forbids adding an owner to a catalog with predefined items: lists its predefined rows. */
public class AddedOwnersPredefinedControl extends OldMdObjectControl
{
	public AddedOwnersPredefinedControl()
	{
		// The first test is non-empty only for added owners. For example, old owners {A} and new
		// owners {A, B} leave {B}, while dropping an owner alone leaves nothing.
		super(and(not(isEmpty(difference(mdObjectOwners(), oldMdObject(mdObjectOwners())))),
						not(isEmpty(oldMdObject(predefinedDataIds())))),
				oldRows(true, "PREDEFINED_OWNER_ADDED", Parameters.IS_METADATA,
						(ref, value) -> isTrue(value)));
	}
}
