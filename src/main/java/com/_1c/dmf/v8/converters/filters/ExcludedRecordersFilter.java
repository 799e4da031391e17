/*
 * Builds a filter for register records that drops rows whose recorder refers to a recorder present
 * in the source RECORDER_COLLECTION but missing from the converted one. excludedRecorders computes
 * the entity names of those removed recorders. The convert condition requires that set to be
 * non-empty and adds a recording-mode check through if_. createFilter tests the source RECORDER
 * field against the set and relies on the validator's requirement that the row source has a
 * RECORDER item.
 */
package com._1c.dmf.v8.converters.filters;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.CommonPredicates;
import com._1c.dmf.comparator.predicates.IFilterConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.comparator.predicates.IParametersHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceItem;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.recorder.RecorderCollection;
import com._1c.dmf.v8.converters.parameters.recorder.RecordingMode;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Фильтрация записей регистров с подчиненным режимом записи по исключенным из состава регистраторам
 */
public class ExcludedRecordersFilter implements IFilterConverter {
    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getConvertCondition() {
        // The mode check is guarded by if_ on RECORDING_MODE being present on the converted
        // object. When it is present, both the converted object and the row source must be
        // SUBORDINATE.
        return CommonPredicates.and(
                CommonPredicates.if_(
                        CommonPredicates.has(Parameters.RECORDING_MODE),
                        CommonPredicates.then(
                                CommonPredicates.and(
                                        CommonPredicates.eq(Parameters.RECORDING_MODE, CommonPredicates.value(RecordingMode.SUBORDINATE)),
                                        Correlations.rowSource(
                                                CommonPredicates.eq(Parameters.RECORDING_MODE, CommonPredicates.value(RecordingMode.SUBORDINATE))
                                        ))

                        )
                ),
                CommonPredicates.not(CommonPredicates.isEmpty(excludedRecorders()))
        );
    }

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getValidator() {
        // рекордер присутствует всегда
        return Correlations.rowSource(CommonPredicates.hasItem(CommonPredicates.has(Parameters.RECORDER)));
    }

    @Override
    public BooleanExpression createFilter(IAttributeComparisonContext context, INewEntityParameterHolder convertedObjectParameters) {
        // По условию валидатора поле рекордера будет доступно.
        IRowSourceItem recorder = context.getRowSource().find(context, Parameters.RECORDER);

        // Example: source recorders {D1, D2} and converted {D1}. Rows whose recorder refers to D2
        // give false and are dropped, while rows recorded by D1 are kept.
        return Expressions.not(
                Expressions.isRefTo(
                        recorder.getExpression(),
                        excludedRecorders().value(context, convertedObjectParameters)
                )
        );
    }

    private static IParameterPointer<INewEntityParameterHolder, IRowSourceComparisonContext, Set<String>> excludedRecorders() {
        return new IParameterPointer<INewEntityParameterHolder, IRowSourceComparisonContext, Set<String>>() {
            @Override
            public boolean isPresent(IRowSourceComparisonContext context, INewEntityParameterHolder convertedObject) {
                // Always present, because a missing RECORDER_COLLECTION becomes an empty set in
                // recorders instead.
                return true;
            }

            @Override
            public Set<String> value(IRowSourceComparisonContext context, INewEntityParameterHolder convertedObject) {
                // Only recorders removed by the conversion count; newly added ones do not. Entries
                // are matched by RecorderInfo equality, and the result is a new set of entity
                // names.
                return Sets.difference(
                        recorders(context, context.getRowSource()),
                        recorders(context, convertedObject)
                ).stream().map(RecorderCollection.RecorderInfo::getEntityName).collect(Collectors.toSet());
            }

            private Set<RecorderCollection.RecorderInfo> recorders(IRowSourceComparisonContext context, IParametersHolder entity) {
                if (!Parameters.RECORDER_COLLECTION.isPresent(context, entity)) {
                    // Missing on the converted side means every source recorder counts as
                    // excluded. Missing on the source side gives an empty result, so the filter
                    // does not apply.
                    return Collections.emptySet();
                }
                return Parameters.RECORDER_COLLECTION.value(context, entity).getRecorders();
            }
        };
    }
}
