/*
 * Converts a line-number attribute whose NUMERIC length has shrunk. getConvertCondition selects
 * new attributes that have VT_TABLE_LINE_NO and a shorter length than their source attribute.
 * getValidator requires the owning entity to have VT_TABLE. getConvertExpression then uses the
 * source attribute's expression as the new value. VtTableLineNoLengthDecreasedControl separately
 * finds old rows whose line numbers no longer fit the new length.
 */
package com._1c.dmf.v8.converters.attributes.lineno;

import com._1c.dmf.comparator.ConverterPriority;
import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IAttributeConverter;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.expressions.Expression;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.lt;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.comparator.predicates.CommonPredicates.types;
import static com._1c.dmf.model.entities.DataTypeKind.NUMERIC;
import static com._1c.dmf.v8.converters.attributes.Correlations.fromSource;
import static com._1c.dmf.v8.converters.parameters.Parameters.VT_TABLE;
import static com._1c.dmf.v8.converters.parameters.Parameters.VT_TABLE_LINE_NO;

/**
 * Если у ВТ уменьшается длина поля, в которой хранится номер строки, то в качестве значения нового поля нужно
 * использовать старое поле.
 */
public class VtTableLineNoLengthDecreased implements IAttributeConverter {

    @Override
    public IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> getConvertCondition() {
        // Compares NUMERIC lengths of the new attribute and the one fromSource resolves. For
        // example, new 5 and old 9 gives 5 < 9, so the converter applies; equal lengths of 9 and 9
        // do not.
        return and(
                has(VT_TABLE_LINE_NO),
                lt(types().getType(DataTypeKind.NUMERIC).length(), fromSource(types().getType(NUMERIC).length()))
        );
    }

    @Override
    public IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> getValidator() {
        // Checks the owning entity rather than the attribute, so line-number attributes outside a
        // VT_TABLE are rejected.
        return owner(has(VT_TABLE));
    }

    @Override
    public ConverterPriority getPriority() {
        return ConverterPriority.ABSOLUTE;
    }

    @Override
    public Expression getConvertExpression(
            IAttributeComparisonContext context,
            @Nullable Expression argument,
            INewAttributeParameterHolder attr) {
        // The incoming argument is ignored, so the result is the source attribute's expression no
        // matter what earlier conversions produced.
        return fromSource(context, attr).getExpression();
    }
}
