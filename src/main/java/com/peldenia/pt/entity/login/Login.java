/*
 * Subclass of User that declares no members, adding only a type name.
 */
package com.peldenia.pt.entity.login;

public class  Login extends User {
}
