/*
 * Copies the code unchanged when its type is the same on both sides and the new length is at least
 * the source length.
 */
package com._1c.dmf.v8.converters.attributes.code;

import com._1c.dmf.v8.converters.attributes.basic.AsIsConverter;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.gte;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.v8.converters.attributes.Correlations.changed;
import static com._1c.dmf.v8.converters.attributes.Correlations.rowSource;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE_LENGTH;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE_TYPE;

/**
 * Если тип кода не изменился, а длина не уменьшилась, код переносится без изменений.
 */
public class CodeConverter extends AsIsConverter {

    public CodeConverter() {
        // CODE_LENGTH is read from the new table and from the row source. In Example both are 9,
        // so gte passes. Against 5 versus 9 it fails, and lt in the length-decreased converters
        // then holds instead.
        super(CODE, and(not(changed(CODE_TYPE)), gte(owner(CODE_LENGTH), rowSource(CODE_LENGTH))));
    }
}
