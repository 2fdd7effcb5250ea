/*
 * Declares a class with no fields or methods.
 */
package com.norrivia.app.entity;

public class EmptyEntity{

}
