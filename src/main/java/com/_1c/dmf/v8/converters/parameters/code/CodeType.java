package com._1c.dmf.v8.converters.parameters.code;

/**
 * The type of a code.
 */
public enum CodeType
{
	STRING, NUMBER
}
