/*
 * An empty public class that declares no members.
 */
package com.tellenix.business;

public class Placeholder {

}
