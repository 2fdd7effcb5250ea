/*
 * Declares no fields or methods, giving a type that carries no data.
 */
package com.peldenia.pt.entities.base;

public class EmptyEntity {

}
