/*
 * Control for information-register entities. It checks dimensions whose type is critically reduced
 * and whose TYPE_SHRINKING_MODE equals the mode given at construction.
 * dimsWithReducedTypesToDelete pairs each such new dimension with its old counterpart. The
 * condition uses it only to test for emptiness; createControl uses it to build one check per
 * dimension. createControl then queries the old register through its single migration and returns
 * rows where any dimension's value fails its check.
 */
package com._1c.dmf.v8.converters.controls;

import com._1c.dmf.common.Pair;
import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IControlConverter;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.changes.Control;
import com._1c.dmf.model.changes.Migration;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.model.query.Queries;
import com._1c.dmf.model.rowsources.FromEntityReference;
import com._1c.dmf.v8.converters.entities.AccntRegNewPredefinedExtDimsConverter;
import com._1c.dmf.v8.converters.filters.InfoRegDimReducedTypesFilter;
import com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com._1c.dmf.common.Pair.pair;
import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.value;
import static com._1c.dmf.model.entities.DataType.string;
import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.model.expressions.Expressions.else_;
import static com._1c.dmf.model.expressions.Expressions.extendToTypes;
import static com._1c.dmf.model.expressions.Expressions.if_;
import static com._1c.dmf.model.expressions.Expressions.not;
import static com._1c.dmf.model.expressions.Expressions.stringValue;
import static com._1c.dmf.model.expressions.Expressions.then;
import static com._1c.dmf.model.query.Queries.column;
import static com._1c.dmf.model.query.Queries.from;
import static com._1c.dmf.model.query.Queries.where;
import static com._1c.dmf.v8.converters.entities.ControlHelper.control;
import static com._1c.dmf.v8.converters.entities.ControlHelper.criticalTypeChanged;
import static com._1c.dmf.v8.converters.entities.Correlations.isNewMdObject;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;
import static com._1c.dmf.v8.converters.parameters.Parameters.DB_FIELD_DOMAIN;
import static com._1c.dmf.v8.converters.parameters.Parameters.INFO_REG;
import static com._1c.dmf.v8.converters.parameters.Parameters.INFO_REG_DIMENSION;
import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_CODE;
import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_ID;
import static com._1c.dmf.v8.converters.parameters.Parameters.TYPE_SHRINKING_MODE;
import static com.google.common.collect.Iterables.getOnlyElement;

/**
 * Контроль измерений регистра сведений, тип которых сокращен с заданным режимом сужения типов.
 */
public class InfoRefDimReducedTypesControl implements IControlConverter {
    /**
     * Passed unchanged to ControlHelper.control as the control's code.
     */
    private final String controlCode;
    /**
     * Selects which dimensions are checked; DENY also makes the first control argument true.
     */
    private final TypeShrinkingMode shrinkingMode;

    /**
     * Конструктор контроля
     *
     * @param controlCode   код ошибки
     * @param shrinkingMode режим сужения типов, для определения контроля
     */
    public InfoRefDimReducedTypesControl(String controlCode, TypeShrinkingMode shrinkingMode) {
        this.controlCode = controlCode;
        this.shrinkingMode = shrinkingMode;
    }

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getConvertCondition() {
        // The count of exactly one migration, taken from the old object, is what lets
        // createControl use getOnlyElement and read that migration's row source.
        return and(
                has(INFO_REG),
                not(isNewMdObject()),
                hasDimsWithReducedTypesToDelete(),
                // Только одна миграция, и она из старого объекта метаданных
                eq(AccntRegNewPredefinedExtDimsConverter.migrationsCount(), value(1)),
                AccntRegNewPredefinedExtDimsConverter.hasMigrationFromOldMdObject()
        );
    }

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getValidator() {
        return alwaysTrue();
    }

    @Override
    public Control createControl(IEntityComparisonContext context, INewEntityParameterHolder entity) {
        // getOnlyElement throws unless there is exactly one migration, which the condition's count
        // check ensures.
        Migration fromOldMigration = getOnlyElement(context.getMigrations(entity.getEntity()));

        // The cast assumes the single migration reads from an entity reference.
        FromEntityReference er = (FromEntityReference) fromOldMigration.getRowSource();
        // Список выражений на корректность наполнения измерений.
        List<Pair<String, BooleanExpression>> expressionsWithDimCode = dimsWithReducedTypesToDelete(context, entity)
                .map(pair -> pair(
                        MD_OBJECT_CODE.value(context, pair.getFirst()),
                        InfoRegDimReducedTypesFilter.checkReduceExpression(
                                Expressions.attribute(er, pair.getSecond().getAttribute()),
                                fromOldMigration.getAttributeExpression(pair.getFirst().getAttribute())
                        )))
                .collect(Collectors.toList());

        // Each dimension becomes a column named by its code. A failing row holds the code itself;
        // otherwise it holds an empty string widened to a string type as long as the code, so both
        // branches share a type. For example, code "Dim1" gives string(4, true).
        return control(
                shrinkingMode.equals(TypeShrinkingMode.DENY),
                controlCode,
                MD_OBJECT_CODE.value(context, entity),
                MD_OBJECT_ID.value(context, entity),
                Queries.select(
                        expressionsWithDimCode.stream()
                                .map(pair -> column(pair.getFirst(), // код метаданных
                                        if_(
                                                not(pair.getSecond()), // Если тип не укладывается в измерение
                                                then(stringValue(pair.getFirst())), // кладем код в измерение
                                                else_(extendToTypes(stringValue(""), typeList(string(pair.getFirst().length(), true)))) // оставляем измерение пустым
                                        )))
                                .collect(Collectors.toList()),
                        from(er),
                        where(expressionsWithDimCode.stream()
                                .map(Pair::getSecond)
                                .reduce(Expressions::and)
                                .map(Expressions::not)
                                .orElseThrow(IllegalArgumentException::new) // Контроль можно вызывать только если есть хотя бы одно измерение с сокращением
                        )
                )
        );
    }

    /**
     * Есть ли измерения, тип которых сокращен с заданным режимом сужения типов.
     */
    private IPredicate<INewEntityParameterHolder, IEntityComparisonContext> hasDimsWithReducedTypesToDelete() {
        // Only the first element is pulled from the lazy stream, so the filters stop at the first
        // matching dimension.
        return (context, parameterHolder) -> dimsWithReducedTypesToDelete(context, parameterHolder).iterator().hasNext();
    }

    /**
     * Builds a fresh stream on each call because streams are single-use; the condition and
     * createControl each call it. New dimensions without a mode are dropped, since equals(null) is
     * false. New dimensions are matched to old attributes by MD_OBJECT_ID. Pairs are dropped when
     * no old attribute is found, when the old one is not a dimension, or when criticalTypeChanged
     * reports no critical change between new and old DB_FIELD_DOMAIN.
     */
    private Stream<Pair<INewAttributeParameterHolder, IOldAttributeParameterHolder>> dimsWithReducedTypesToDelete(
            IEntityComparisonContext context, INewEntityParameterHolder infoReg) {
        IOldEntityParameterHolder oldMdObject = oldMdObject(context, infoReg);
        return infoReg.getItems()
                // Измерения
                .filter(attr -> INFO_REG_DIMENSION.isPresent(context, attr))
                // с заданным режимом сужения типов
                .filter(attr -> shrinkingMode.equals(TYPE_SHRINKING_MODE.valueOrNull(context, attr)))
                .map(attr -> pair(attr, oldMdObject.tryFind(context, MD_OBJECT_ID, MD_OBJECT_ID.value(context, attr))))
                // Сокращается у существующих измерений
                .filter(pair -> pair.getSecond() != null && INFO_REG_DIMENSION.isPresent(context, pair.getSecond()))
                // И тип действительно сокращается
                .filter(pair -> criticalTypeChanged(
                        DB_FIELD_DOMAIN.value(context, pair.getFirst()),
                        DB_FIELD_DOMAIN.value(context, pair.getSecond())
                ));
    }

}
