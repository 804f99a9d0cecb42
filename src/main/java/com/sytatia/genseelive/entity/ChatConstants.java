/*
 * Empty class that declares no constants or other members.
 */
package com.sytatia.genseelive.entity;

public class ChatConstants {
}
