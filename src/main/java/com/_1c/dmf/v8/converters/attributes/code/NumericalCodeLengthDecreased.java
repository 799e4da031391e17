/*
 * When a numeric code keeps its type but its length shrinks, the source code's remainder modulo a
 * power of ten is cast to the new types.
 */
package com._1c.dmf.v8.converters.attributes.code;

import com._1c.dmf.v8.converters.attributes.basic.AsIsConverter;
import com._1c.dmf.v8.converters.parameters.code.CodeType;

import java.math.BigDecimal;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.lt;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.comparator.predicates.CommonPredicates.value;
import static com._1c.dmf.model.expressions.Expressions.cast;
import static com._1c.dmf.model.expressions.Expressions.mod;
import static com._1c.dmf.model.expressions.Expressions.numericValue;
import static com._1c.dmf.v8.converters.attributes.Correlations.changed;
import static com._1c.dmf.v8.converters.attributes.Correlations.fromSource;
import static com._1c.dmf.v8.converters.attributes.Correlations.rowSource;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE_LENGTH;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE_TYPE;

/**
 * Если длина числового кода уменьшилась, от кода источника остаются последние цифры новой длины.
 */
public class NumericalCodeLengthDecreased extends AsIsConverter {

    public NumericalCodeLengthDecreased() {
        // CODE_TYPE must be equal on both sides and NUMBER on the new table, and the new length
        // must be below the source length. The divisor is 10 to the new length read from the owner
        // table: old length 6 and new length 4 give 10000, so code 123456 becomes 3456.
        super(CODE, and(
                not(changed(CODE_TYPE)),
                eq(owner(CODE_TYPE), value(CodeType.NUMBER)),
                lt(owner(CODE_LENGTH), rowSource(CODE_LENGTH))),
                (context, argument, attr) -> cast(mod(fromSource(context, attr).getExpression(),
                        numericValue(BigDecimal.TEN.pow(CODE_LENGTH.value(context, attr.getOwner())))),
                        attr.getTypes()));
    }
}
