package com._1c.dmf.v8.converters.parameters.code;

/**
 * Where a code must be unique.
 */
public enum CodesSeries
{
	WHOLE_CATALOG, WITHIN_SUBORDINATION, WITHIN_OWNER
}
