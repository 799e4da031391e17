/*
 * Declares an enum of three mode constants with no fields or behavior.
 */
package com._1c.dmf.v8.converters.parameters.typedfield;

public enum TypeShrinkingMode
{
    TRANSFORM_VALUES,

    DELETE_DATA,

    DENY;
}
