package com.teltavik.beans;

/**
 * The pay value kept by MultimodeConfig (set and read there as a whole; no field of it is read yet).
 */
public class PayValueBean {
}
