/*
 * Base for SECONDARY converters that rewrite only some predefined rows. Subclasses supply rows, a
 * list of row-condition/value pairs. getConvertCondition adds the requirement that this list is
 * not empty, and getConvertExpression folds the pairs into nested if expressions around the
 * incoming value. Both call rows, so it runs twice for one attribute and must return the same list
 * each time. The static helpers load predefined data, build a row test by predefined id or by ref,
 * and read an item's value under the attribute's parameter names.
 */
package com._1c.dmf.v8.converters.attributes.predefined;

import com._1c.dmf.common.Pair;
import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IParametersHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceItem;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.ConverterPriority.SECONDARY;
import static com._1c.dmf.model.entities.CompatibilityMode.VERSION_8_3_2;
import static com._1c.dmf.model.expressions.Expressions.else_;
import static com._1c.dmf.model.expressions.Expressions.eq;
import static com._1c.dmf.model.expressions.Expressions.if_;
import static com._1c.dmf.model.expressions.Expressions.then;
import static com._1c.dmf.model.expressions.Expressions.uuidValue;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedIdValue;
import static com._1c.dmf.v8.converters.entities.Correlations.compatibilityEnabled;
import static com._1c.dmf.v8.converters.parameters.Parameters.ID;
import static com._1c.dmf.v8.converters.parameters.Parameters.PREDEFINED_DATA;
import static com._1c.dmf.v8.converters.parameters.Parameters.PREDEFINED_ID;

/**
 * Rewrites the value of some predefined rows only; the other rows keep the value given.
 */
public abstract class PredefinedRowsConverter extends AttributeConverter {

    protected PredefinedRowsConverter(
            IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition) {
        // No expression builder is passed, because getConvertExpression is overridden below.
        super(SECONDARY, condition, null);
    }

    @Override
    public IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> getConvertCondition() {
        IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition =
                super.getConvertCondition();
        // Matching also requires at least one row. With none, the converter does not match, rather
        // than producing an expression identical to the argument.
        return (context, attr) -> condition.match(context, attr) && !rows(context, attr).isEmpty();
    }

    @Override
    public Expression getConvertExpression(
            IAttributeComparisonContext context,
            @Nullable Expression argument,
            INewAttributeParameterHolder attr) {
        // Starts from the argument, which may be null, so rows that no condition matches keep it.
        Expression result = argument;
        for (Pair<BooleanExpression, Expression> row : rows(context, attr)) {
            // Each pair wraps the result built so far. With pairs A then B, the result is "if B
            // then vB else (if A then vA else argument)", so the later pair wins when both
            // conditions hold for one row.
            result = if_(row.getFirst(), then(row.getSecond()), else_(result));
        }
        return result;
    }

    /**
     * Returns the pairs for this context and attribute; an empty list disables the converter.
     */
    protected abstract List<Pair<BooleanExpression, Expression>> rows(
            IAttributeComparisonContext context,
            INewAttributeParameterHolder attr);

    protected static PredefinedData predefinedData(IComparisonContext context, @Nullable IParametersHolder holder) {
        // A null holder or a missing PREDEFINED_DATA gives an empty PredefinedData, so callers
        // never receive null.
        PredefinedData data = holder == null ? null : PREDEFINED_DATA.valueOrNull(context, holder);
        return data != null ? data : new PredefinedData(List.of());
    }

    /**
     * The source row of the item: by PREDEFINED_ID from 8.3.2 on, else by ref.
     */
    protected static BooleanExpression isRow(IAttributeComparisonContext context, INewAttributeParameterHolder attr,
            PredefinedItem item) {
        IRowSourceItem predefinedId = context.getRowSource().find(context, PREDEFINED_ID);
        // PREDEFINED_ID is compared only when the row source has that column and the owner has
        // 8.3.2 compatibility enabled. Otherwise the row's ID is compared with the item's ref.
        return predefinedId != null && compatibilityEnabled(VERSION_8_3_2).match(context, attr.getOwner())
                ? eq(predefinedId.getExpression(), predefinedIdValue(item.getId()))
                : eq(context.getRowSource().find(context, ID).getExpression(), uuidValue(item.getRef()));
    }

    /**
     * The item's value named as one of the attribute's parameters.
     */
    @Nullable
    protected static Object itemValue(PredefinedItem item, IParametersHolder attr) {
        // Parameter names are tried in the key order of the parameters map, and the first non-null
        // value is returned. If none yields a value, the result is null.
        return attr.getParameters().keySet().stream().map(item::getValue).filter(Objects::nonNull).findFirst()
                .orElse(null);
    }
}
