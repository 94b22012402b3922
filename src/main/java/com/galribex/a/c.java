package com.galribex.a;

/**
 * Its presence on the class path marks the AdFill network as available:
 * AdFillAdapter.load registers AdFill only when this class can be found.
 */
public class c {
}
