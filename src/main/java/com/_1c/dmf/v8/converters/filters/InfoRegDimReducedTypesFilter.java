package com._1c.dmf.v8.converters.filters;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.CommonPredicates;
import com._1c.dmf.comparator.predicates.IAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IFilterConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.model.expressions.HasTypeKindExpression;
import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.entities.ControlHelper;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode;

/**
 * Фильтр удаляет записи из регистра сведений при сужении типов измерений.
 */
public class InfoRegDimReducedTypesFilter implements IFilterConverter {

    /**
     * Applies when at least one attribute is an information register dimension that exists in the
     * source, has shrinking mode DELETE_DATA, and has a critical type change.
     */
    @Override
    public IPredicate<? super INewEntityParameterHolder, IRowSourceComparisonContext> getConvertCondition() {
        return CommonPredicates.hasItem(dimsWithReducedTypesToDelete());
    }

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getValidator() {
        return CommonPredicates.alwaysTrue();
    }

    @Override
    public BooleanExpression createFilter(IAttributeComparisonContext context, INewEntityParameterHolder entity) {
        // Builds one fit check per matching dimension and ANDs them, so a row survives only if
        // every such dimension fits. If no attribute matches, IllegalArgumentException is thrown.
        // The convert condition normally rules that out.
        return entity.getItems()
                .filter(attr -> dimsWithReducedTypesToDelete().match(context, attr))
                .map(attr -> checkReduceExpression(
                        Correlations.fromSource(context, attr).getExpression(),
                        context.getConvertExpression(attr.getAttribute())
                ))
                .reduce(Expressions::and)
                .orElseThrow(IllegalArgumentException::new);
    }

    /**
     * Выражение проверки, что атрибут исходного объекта поместился (reduce) в измерения конвертированного объекта.
     *
     * @param source выражение атрибута источника
     * @param target выражение атрибута конвертированного
     * @return выражение для проверки возможности reduce
     */
    public static BooleanExpression checkReduceExpression(Expression source, Expression target) {
        DataTypeList targetTypes = target.getTypes();
        // Uses 1 = 1 as a constant true seed, so the first and/or always has a left operand.
        BooleanExpression allSafe = Expressions.eq(Expressions.one(), Expressions.one()); // константное истинное выражение
        // Types are folded in source order. Each step wraps the previous result in the branch for
        // values of another type. So a source value is judged by the step for its own type, and
        // later steps pass it through unchanged.
        for (DataType metaType : source.getTypes()) {
            DataTypeKind type = metaType.getKind();
            HasTypeKindExpression safePart = Expressions.hasTypeKind(source, type);
            // A source type the target no longer has adds a requirement that the source value is
            // not of that type, so such values do not fit.
            if (!targetTypes.hasType(type)) {
                allSafe = Expressions.and(allSafe, Expressions.not(safePart));
            } else {
                // Example: source {STRING, NUMBER} and target {NUMBER}. STRING first ANDs in
                // "src not STRING". NUMBER then gives (src is NUMBER and tgt is NUMBER and reduced
                // values equal) or (src not NUMBER and src not STRING).
                allSafe = Expressions.or(
                        Expressions.and(                // ветка для тех типов, которые заканчивают в conv и начинали в src
                                Expressions.and(
                                        safePart,
                                        Expressions.hasTypeKind(target, type)           // Проверяем, что тип остался
                                ),
                                // проверяем, что подтип не изменился
                                Expressions.eq(
                                        Expressions.reduceToType(source, type),
                                        Expressions.reduceToType(target, type)
                                )
                        ),
                        Expressions.and(            // ветка для значений источника другого типа
                                Expressions.not(safePart),
                                allSafe
                        )
                );
            }
        }

        return allSafe;
    }

    /**
     * Правило для измерений регистров сведений, тип значений которых сузился и настроено удаление данных.
     *
     * @return правило отбора измерений
     */
    private IPredicate<IAttributeParameterHolder, IRowSourceComparisonContext> dimsWithReducedTypesToDelete() {
        // Selects only dimensions that exist in the source, where data deletion is configured and
        // a critical type change was detected. The has check comes before eq, so the mode is
        // compared only when it is set.
        return CommonPredicates.and(
                // только измерения регистра сведений
                CommonPredicates.has(Parameters.INFO_REG_DIMENSION),
                // измерение присутствует в источнике
                Correlations.presentInSource(),
                CommonPredicates.has(Parameters.TYPE_SHRINKING_MODE),
                CommonPredicates.eq(Parameters.TYPE_SHRINKING_MODE, CommonPredicates.value(TypeShrinkingMode.DELETE_DATA)),
                // При помощи него можно проверить случилось ли сужение/расширение типов данных в измерении.
                ControlHelper.criticalTypeChanged()
        );

    }

}
