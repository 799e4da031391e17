package com._1c.dmf.v8.converters.filters;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.CommonPredicates;
import com._1c.dmf.comparator.predicates.IFilterConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.model.rowsources.RowSources;
import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils;
import com._1c.dmf.v8.converters.entities.MdObjectWithId;
import com._1c.dmf.v8.converters.entities.changerec.ChangeRecUtils;
import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Фильтр записей регистрации изменений при переходе на режим совместимости 8.3.2: исключает записи,
 * ссылающиеся на предопределенные элементы.
 */
public class PredefinedChangeRecTo832Filter implements IFilterConverter  {

	@Override
	public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getConvertCondition() {
		// Applies only when the new entity and its correlated row source are both change records,
		// compatibility moves to 8.3.2, and the old metadata object had predefined data ids. If
		// there are none, no filter is built.
		return CommonPredicates.and(ChangeRecUtils.isChangeRec(),
				Correlations.rowSource(ChangeRecUtils.isChangeRec()),
				PredefinedUtils.compatibilityChangedTo832(),
				// У старого объекта метаданных есть предопределенные.
			    ChangeRecUtils.newMdObject(CommonPredicates.not(CommonPredicates.isEmpty(
			    		com._1c.dmf.v8.converters.entities.Correlations.oldMdObject(PredefinedUtils.predefinedDataIds())))));
	}

	@Override
	public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getValidator() {
		// There is no extra check before createFilter, so the convert condition is the only gate.
		return CommonPredicates.alwaysTrue();
	}

	@Override
	public BooleanExpression createFilter(IAttributeComparisonContext context, INewEntityParameterHolder entityHolder) {
		// Пропускаем предопределенные
		MdObjectWithId predefined = MdObjectWithId.mdObjectWithId(context, ChangeRecUtils.mdObject(context, entityHolder));

		// Follows the record's ID to the metadata object's entity and reads that row's isMetadata
		// flag.
		Expression correlationExpression = Expressions.attribute(
				RowSources.reference(
						context.getRowSource().find(context, Parameters.ID).getExpression(),
						predefined.entity()),
					predefined.isMetadata());
		
		
		// Остаются только записи, ссылка которых указывает не на предопределенный элемент.
		// Отсутствующий признак считается ложным.
		return Expressions.isFalse(Expressions.coalesce(correlationExpression, Expressions.boolValue(false)));
	}

}
