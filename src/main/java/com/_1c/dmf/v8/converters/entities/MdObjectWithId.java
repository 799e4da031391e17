/*
 * Pairs the old table of a metadata object with its IS_METADATA column.
 */
package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.entities.Entity;

import static com._1c.dmf.v8.converters.parameters.Parameters.IS_METADATA;

/**
 * The old table of a metadata object, found by its MD_OBJECT_ID, and its IS_METADATA column.
 */
public record MdObjectWithId(Entity entity, Attribute isMetadata)
{
	/**
	 * Requires a kept object whose old table has an IS_METADATA column. For a new object old is
	 * null, and a missing column makes find return null; either way a NullPointerException
	 * follows.
	 */
	public static MdObjectWithId mdObjectWithId(IAttributeComparisonContext context, INewEntityParameterHolder mdObject)
	{
		IOldEntityParameterHolder old = Correlations.oldMdObject(context, mdObject);
		return new MdObjectWithId(old.getEntity(), old.find(context, IS_METADATA).getAttribute());
	}
}
