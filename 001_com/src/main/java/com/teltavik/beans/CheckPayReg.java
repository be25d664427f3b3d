package com.teltavik.beans;

/**
 * The check-pay request package kept by MultimodeConfig (set and read there as a whole; no field of it is read
 * yet).
 */
public class CheckPayReg {
}
