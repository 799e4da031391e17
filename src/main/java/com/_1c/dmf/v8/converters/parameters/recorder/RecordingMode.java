package com._1c.dmf.v8.converters.parameters.recorder;

/**
 * The recording mode of a register.
 */
public enum RecordingMode
{
	SUBORDINATE, INDEPENDENT
}
