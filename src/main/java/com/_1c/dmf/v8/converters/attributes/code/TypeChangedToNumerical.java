package com._1c.dmf.v8.converters.attributes.code;

import com._1c.dmf.v8.converters.attributes.basic.AsIsConverter;
import com._1c.dmf.v8.converters.parameters.code.CodeType;

import static com._1c.dmf.v8.converters.attributes.Correlations.changedTo;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE_TYPE;

/**
 * Если тип кода изменился на числовой, код источника преобразуется в число новой длины.
 */
public class TypeChangedToNumerical extends AsIsConverter {

    public TypeChangedToNumerical() {
        super(CODE, changedTo(CODE_TYPE, CodeType.NUMBER), CAST_TO_NEW_TYPES);
    }
}
