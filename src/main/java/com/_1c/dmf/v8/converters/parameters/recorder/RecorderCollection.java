/*
 * Wraps a register's set of recorders, each identified by its entity name, behind plain accessors.
 */
package com._1c.dmf.v8.converters.parameters.recorder;

import java.util.Set;

/**
 * The recorders of a register.
 */
public record RecorderCollection(Set<RecorderInfo> recorders)
{
	public Set<RecorderInfo> getRecorders()
	{
		return recorders;
	}

	public record RecorderInfo(String entityName)
	{
		public String getEntityName()
		{
			return entityName;
		}
	}
}
