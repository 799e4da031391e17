// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.rowsources.EntityReference;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import static com._1c.dmf.model.entities.DataTypeList.typeList;

public final class Expressions {
    private static final DataTypeList NO_TYPES = typeList();

    private Expressions() {
    }

    private static Expression literal(String text, DataTypeList types) {
        return new Expression(text, types, null);
    }

    private static Expression function(String operator, DataTypeList types, Object... operands) {
        return new Expression(operator, types, List.of(operands));
    }

    private static BooleanExpression predicate(String operator, Object... operands) {
        return new BooleanExpression(operator, List.of(operands));
    }

    private static DataTypeList union(Expression left, Expression right) {
        return typeList(Sets.newLinkedHashSet(Iterables.concat(left.getTypes(), right.getTypes())));
    }

    public static Expression boolValue(boolean value) {
        return literal(String.valueOf(value), typeList(DataType.bool()));
    }

    public static Expression stringValue(String value) {
        return literal("'" + value + "'", typeList(DataType.string(value.length(), true)));
    }

    public static Expression numericValue(BigDecimal value) {
        return literal(value.toPlainString(), typeList(DataType.numeric(value.precision(), Math.max(value.scale(), 0))));
    }

    public static Expression numericValue(long value) {
        return numericValue(BigDecimal.valueOf(value));
    }

    public static Expression dateTimeValue(LocalDateTime value) {
        return literal("datetime'" + value + "'", typeList(DataType.dateTime()));
    }

    public static Expression zeroDate() {
        return function("zeroDate", typeList(DataType.dateTime()));
    }

    public static Expression undefinedValue() {
        return literal("undefined", typeList(DataType.undefined()));
    }

    public static Expression nullValue() {
        return literal("null", NO_TYPES);
    }

    public static Expression uuidValue(UUID value) {
        return literal("uuid'" + value + "'", NO_TYPES);
    }

    public static Expression nullRef(String refTableName) {
        return function("nullRef", typeList(DataType.ref(refTableName)), refTableName);
    }

    public static Expression createUUID() {
        return function("createUUID", NO_TYPES);
    }

    public static Expression one() {
        return numericValue(1);
    }

    public static Expression count() {
        return function("count", typeList(DataType.numeric(10, 0)));
    }

    public static Expression attribute(EntityReference source, Attribute attribute) {
        return literal(source + "." + attribute.getName(), attribute.getTypes());
    }

    public static Expression parentRef(EntityReference source) {
        return function("parentRef", source.getEntity().getParent() == null ? NO_TYPES
                : typeList(DataType.ref(source.getEntity().getParent().getName())), source);
    }

    public static Expression reduceToType(Expression expression, DataTypeKind kind) {
        return function("reduceToType", typeList(StreamSupport.stream(expression.getTypes().spliterator(), false)
                .filter(type -> type.getKind() == kind).collect(Collectors.toList())), expression, kind);
    }

    public static Expression extendToTypes(Expression expression, DataTypeList types) {
        return function("extendToTypes", types, expression, types);
    }

    public static Expression cast(Expression expression, DataTypeList types) {
        return function("cast", types, expression, types);
    }

    public static Expression coalesce(Expression expression, Expression defaultValue) {
        return function("coalesce", union(expression, defaultValue), expression, defaultValue);
    }

    public static Expression mod(Expression dividend, Expression divisor) {
        return function("mod", dividend.getTypes(), dividend, divisor);
    }

    public static Expression beginOfPeriod(Expression date, String periodName) {
        return function("beginOfPeriod", typeList(DataType.dateTime()), date, periodName);
    }

    public static Expression timeOfDay(Expression dateTime) {
        return function("timeOfDay", typeList(DataType.dateTime()), dateTime);
    }

    public static Expression hash(List<Expression> expressions) {
        return function("hash", typeList(DataType.numeric(10, 0)), expressions.toArray());
    }

    public static Expression if_(BooleanExpression condition, Expression then, Expression otherwise) {
        return function("if", union(then, otherwise), condition, then, otherwise);
    }

    public static Expression then(Expression expression) {
        return expression;
    }

    public static Expression else_(Expression expression) {
        return expression;
    }

    public static BooleanExpression eq(Expression left, Expression right) {
        return predicate("eq", left, right);
    }

    public static BooleanExpression gt(Expression left, Expression right) {
        return predicate("gt", left, right);
    }

    public static BooleanExpression and(BooleanExpression left, BooleanExpression right) {
        return predicate("and", left, right);
    }

    public static BooleanExpression or(BooleanExpression left, BooleanExpression right) {
        return predicate("or", left, right);
    }

    public static BooleanExpression not(BooleanExpression expression) {
        return predicate("not", expression);
    }

    public static BooleanExpression isTrue(Expression expression) {
        return predicate("isTrue", expression);
    }

    public static BooleanExpression isFalse(Expression expression) {
        return predicate("isFalse", expression);
    }

    public static BooleanExpression isNull(Expression expression) {
        return predicate("isNull", expression);
    }

    public static BooleanExpression isRefTo(Expression expression, Set<String> refTableNames) {
        return predicate("isRefTo", expression, new TreeSet<>(refTableNames));
    }

    public static HasTypeKindExpression hasTypeKind(Expression expression, DataTypeKind kind) {
        return new HasTypeKindExpression(List.of(expression, kind));
    }
}
