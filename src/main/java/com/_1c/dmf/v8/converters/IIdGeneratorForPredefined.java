package com._1c.dmf.v8.converters;

import java.util.UUID;

/**
 * Gives the reference of a new predefined row; the host supplies the implementation.
 */
public interface IIdGeneratorForPredefined
{
	UUID generate(UUID mdObjectId, UUID predefinedId);
}
