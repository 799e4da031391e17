package com._1c.dmf.v8.converters.parameters.inforegperiod;

/**
 * The periodicity of an information register; the names are the periods that beginOfPeriod takes.
 */
public enum InfoRegPeriodicity
{
	NONPERIODIC, SECOND, DAY, MONTH, QUARTER, YEAR, RECORDER_POSITION
}
