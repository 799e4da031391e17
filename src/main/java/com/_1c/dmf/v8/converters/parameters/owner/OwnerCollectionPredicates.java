/*
 * Provides a parameter pointer that yields the owner entity names of a catalog and is never
 * reported absent.
 */
package com._1c.dmf.v8.converters.parameters.owner;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.comparator.predicates.IParametersHolder;

import java.util.Set;

import static com._1c.dmf.v8.converters.parameters.Parameters.OWNER_COLLECTION;

/**
 * Pointers over the owners of a catalog.
 */
public final class OwnerCollectionPredicates
{
	private OwnerCollectionPredicates()
	{
	}

	public static IParameterPointer<IParametersHolder, IEntityComparisonContext, Set<String>> mdObjectOwners()
	{
		return new IParameterPointer<>()
		{
			// Always reports presence, so callers need no presence check; a missing
			// OWNER_COLLECTION is handled in value instead.
			@Override
			public boolean isPresent(IEntityComparisonContext context, IParametersHolder holder)
			{
				return true;
			}

			@Override
			public Set<String> value(IEntityComparisonContext context, IParametersHolder holder)
			{
				OwnerCollection owners = OWNER_COLLECTION.valueOrNull(context, holder);
				// A missing owner collection gives an empty set rather than null.
				return owners == null ? Set.of() : owners.getOwners();
			}
		};
	}
}
