package com.tellenix.enumerate;

/**
 * Option letters, in order: values()[i] is the letter of option i.
 */
public enum Alphabet {
    /**
     * Eight letters only, so option index 8 or more has no letter.
     */
    A, B, C, D, E, F, G, H
}
