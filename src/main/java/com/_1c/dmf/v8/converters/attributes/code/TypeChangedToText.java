package com._1c.dmf.v8.converters.attributes.code;

import com._1c.dmf.v8.converters.attributes.basic.AsIsConverter;
import com._1c.dmf.v8.converters.parameters.code.CodeType;

import static com._1c.dmf.v8.converters.attributes.Correlations.changedTo;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE_TYPE;

/**
 * Если тип кода изменился на строковый, код источника преобразуется в строку новой длины.
 */
public class TypeChangedToText extends AsIsConverter {

    public TypeChangedToText() {
        super(CODE, changedTo(CODE_TYPE, CodeType.STRING), CAST_TO_NEW_TYPES);
    }
}
