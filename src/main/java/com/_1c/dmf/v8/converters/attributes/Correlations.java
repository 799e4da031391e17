/*
 * Builds pointers and predicates that read parameters from the context's current row source rather
 * than from the holder they are applied to, and finds the source item that corresponds to a new
 * attribute. Pointers go through on(), which first resolves a target holder and then delegates.
 * fromSource matches items by MD_OBJECT_ID or by name. changed and changedTo compare one parameter
 * between the new table and the row source.
 */
package com._1c.dmf.v8.converters.attributes;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.IAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.comparator.predicates.IParametersHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceItem;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;
import javax.annotation.Nullable;

import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_ID;

/**
 * Correlates the converted table and attribute with the current row source and its items.
 */
public final class Correlations
{
	private Correlations()
	{
	}

	public static <V> IParameterPointer<IParametersHolder, IRowSourceComparisonContext, V> rowSource(
			IParameterPointer<? super IRowSourceParameterHolder, ? super IRowSourceComparisonContext, V> pointer)
	{
		// The holder passed in is ignored, and the pointer is always evaluated on the context's
		// row source.
		return on((context, holder) -> context.getRowSource(), pointer);
	}

	public static IPredicate<INewEntityParameterHolder, IRowSourceComparisonContext> rowSource(
			IPredicate<? super IRowSourceParameterHolder, ? super IRowSourceComparisonContext> predicate)
	{
		// Likewise the entity argument is ignored, and the predicate is matched against the row
		// source.
		return (context, entity) -> predicate.match(context, context.getRowSource());
	}

	public static <V> IParameterPointer<INewAttributeParameterHolder, IAttributeComparisonContext, V> fromSource(
			IParameterPointer<? super IRowSourceItem, ? super IAttributeComparisonContext, V> pointer)
	{
		// The matching source item is resolved first; when none matches, isPresent returns false
		// through on.
		return on((context, attribute) -> fromSource(context, attribute), pointer);
	}

	/**
	 * The row source item of the attribute, by MD_OBJECT_ID when the attribute has one, else by name.
	 */
	@Nullable
	public static IRowSourceItem fromSource(IRowSourceComparisonContext context, IAttributeParameterHolder attribute)
	{
		UUID id = MD_OBJECT_ID.valueOrNull(context, attribute);
		// The first matching item wins, and null comes back when none matches. An attribute
		// without MD_OBJECT_ID is matched only by name.
		return context.getRowSource().getItems()
				.filter(item -> id != null
						? id.equals(MD_OBJECT_ID.valueOrNull(context, item))
						: item.getName().equals(attribute.getAttribute().getName()))
				.findFirst()
				.orElse(null);
	}

	public static IPredicate<IAttributeParameterHolder, IRowSourceComparisonContext> presentInSource()
	{
		return (context, attribute) -> fromSource(context, attribute) != null;
	}

	public static IPredicate<INewAttributeParameterHolder, IAttributeComparisonContext> changed(
			IParameterPointer<? super IParametersHolder, ? super IAttributeComparisonContext, ?> pointer)
	{
		// Wrapping each side in a list makes absence comparable. If the parameter is absent on
		// both sides, the two lists are empty and equal, so nothing changed; if it is present on
		// one side only, that counts as a change. For example, CODE_TYPE STRING on both sides
		// gives [STRING] against [STRING].
		return (context, attribute) -> !read(pointer, context, attribute.getOwner())
				.equals(read(pointer, context, context.getRowSource()));
	}

	public static <V> IPredicate<INewAttributeParameterHolder, IAttributeComparisonContext> changedTo(
			IParameterPointer<? super IParametersHolder, ? super IAttributeComparisonContext, V> pointer, V value)
	{
		// True only when the parameter differs and the new table's value equals the given one.
		return (context, attribute) -> changed(pointer).match(context, attribute)
				&& read(pointer, context, attribute.getOwner()).equals(Collections.singletonList(value));
	}

	private static List<?> read(
			IParameterPointer<? super IParametersHolder, ? super IAttributeComparisonContext, ?> pointer,
			IAttributeComparisonContext context, IParametersHolder holder)
	{
		return pointer.isPresent(context, holder) ? Collections.singletonList(pointer.value(context, holder)) : List.of();
	}

	private static <T, C, H, V> IParameterPointer<T, C, V> on(BiFunction<C, T, H> holder,
			IParameterPointer<? super H, ? super C, V> pointer)
	{
		return new IParameterPointer<>()
		{
			@Override
			public boolean isPresent(C context, T parametersHolder)
			{
				H target = holder.apply(context, parametersHolder);
				// value() has no such check, so callers read value only after isPresent has held.
				return target != null && pointer.isPresent(context, target);
			}

			@Override
			public V value(C context, T parametersHolder)
			{
				return pointer.value(context, holder.apply(context, parametersHolder));
			}
		};
	}
}
