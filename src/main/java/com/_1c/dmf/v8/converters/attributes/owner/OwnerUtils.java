package com._1c.dmf.v8.converters.attributes.owner;

/**
 * Вспомогательные функции для обработки владельцев.
 */
public class OwnerUtils {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private OwnerUtils() {

    }


}
