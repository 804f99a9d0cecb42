package com.tellenix.enumerate;

/**
 * Result of loading a page.
 */
public enum PageStatus {
    /**
     * Only two results. Anything that is not Success counts as Error.
     */
    Success, Error
}
