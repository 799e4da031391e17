// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataTypeList;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/** A node of the expression tree: an operator (or a literal's text), its operands and its result types. */
public class Expression {
    private final String operator;
    private final List<?> operands;
    private final DataTypeList types;

    Expression(String operator, DataTypeList types, @Nullable List<?> operands) {
        this.operator = operator;
        this.types = types;
        this.operands = operands;
    }

    public DataTypeList getTypes() {
        return types;
    }

    @Override
    public String toString() {
        return operands == null ? operator
                : operator + operands.stream().map(String::valueOf).collect(Collectors.joining(", ", "(", ")"));
    }
}
