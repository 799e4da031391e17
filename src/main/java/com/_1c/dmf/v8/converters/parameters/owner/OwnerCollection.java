package com._1c.dmf.v8.converters.parameters.owner;

import java.util.Set;

/**
 * The entity names of a catalog's owner tables.
 */
public record OwnerCollection(Set<String> owners)
{
	public Set<String> getOwners()
	{
		return owners;
	}
}
