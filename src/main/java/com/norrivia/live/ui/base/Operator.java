/*
 * A single query that answers whether the implementing object is an operator.
 */
package com.norrivia.live.ui.base;

public interface Operator {
    boolean isOperator();
}
