/*
 * The string counterpart of NumericalCodeLengthDecreased: when the code stays a string and its
 * length shrinks, the source code is cast to the code column's new types.
 */
package com._1c.dmf.v8.converters.attributes.code;

import com._1c.dmf.v8.converters.attributes.basic.AsIsConverter;
import com._1c.dmf.v8.converters.parameters.code.CodeType;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.lt;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.comparator.predicates.CommonPredicates.value;
import static com._1c.dmf.v8.converters.attributes.Correlations.changed;
import static com._1c.dmf.v8.converters.attributes.Correlations.rowSource;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE_LENGTH;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE_TYPE;

/**
 * Если длина строкового кода уменьшилась, код источника обрезается до новой длины.
 */
public class TextCodeLengthDecreased extends AsIsConverter {

    public TextCodeLengthDecreased() {
        // lt and gte on the same lengths make this converter and CodeConverter exclusive; e.g. 9
        // in the source and 5 in the new table match here. A numeric code of shrinking length
        // fails the STRING check and is left to the numeric converter.
        super(CODE, and(
                not(changed(CODE_TYPE)),
                eq(owner(CODE_TYPE), value(CodeType.STRING)),
                lt(owner(CODE_LENGTH), rowSource(CODE_LENGTH))), CAST_TO_NEW_TYPES);
    }
}
