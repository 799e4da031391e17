package com._1c.dmf.v8.converters.parameters.number;

/**
 * The period within which document numbers are unique; the names are the periods that beginOfPeriod takes.
 */
public enum NumberPeriodicity
{
	NONE, YEAR, QUARTER, MONTH, DAY
}
