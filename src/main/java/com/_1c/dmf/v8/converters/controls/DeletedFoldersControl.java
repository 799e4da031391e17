/*
 * Lists, as a non-critical FOLDERS_DELETED control, the old folder rows of a table that was
 * hierarchical with folders and items and is no longer hierarchical. A row counts as a folder when
 * its IS_NOT_FOLDER value is false.
 */
package com._1c.dmf.v8.converters.controls;

import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.value;
import static com._1c.dmf.model.expressions.Expressions.isFalse;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;
import static com._1c.dmf.v8.converters.parameters.hierarchy.HierarchyKind.FOLDERS_AND_ITEMS;

/** Warns about the folders deleted when a hierarchy of folders and items becomes non-hierarchical. */
public class DeletedFoldersControl extends OldMdObjectControl
{
	public DeletedFoldersControl()
	{
		// Both sides are tested, so a table that was hierarchical with items only does not trigger
		// this control.
		super(and(eq(Parameters.HIERARCHICAL, value(false)), oldMdObject(and(
						eq(Parameters.HIERARCHICAL, value(true)),
						eq(Parameters.HIERARCHY_KIND, value(FOLDERS_AND_ITEMS))))),
				oldRows(false, "FOLDERS_DELETED", Parameters.IS_NOT_FOLDER,
						(ref, value) -> isFalse(value)));
	}
}
