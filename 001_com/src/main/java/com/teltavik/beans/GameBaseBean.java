package com.teltavik.beans;

/**
 * The game's base information kept by MultimodeConfig (set and read there as a whole; no field of it is read
 * yet).
 */
public class GameBaseBean {
}
