package com.tellenix.bean;

/**
 * Status code answered to a posted video record.
 */
public class TimeCodeResult extends Code {
}
