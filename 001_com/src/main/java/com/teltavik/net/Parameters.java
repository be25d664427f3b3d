/*
 * Keeps string pairs in insertion order: the keys list fixes order and position, and the Bundle
 * holds each value under its key; each mutator updates both.
 */
package com.teltavik.net;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Parameters {
    private List<String> keys;
    private Bundle values = new Bundle();

    public Parameters() {
        this.keys = new ArrayList<>();
    }

    /**
     * An existing key keeps its position and only its value changes, so keys never holds
     * duplicates.
     */
    public void add(String key, String value) {
        if (this.keys.contains(key)) {
            this.values.putString(key, value);
            return;
        }
        this.keys.add(key);
        this.values.putString(key, value);
    }

    /**
     * Shared keys are overwritten in place; new ones are appended in other's order.
     */
    public void addAll(Parameters other) {
        for (int i = 0; i < other.size(); i++)
            add(other.getKey(i), other.getValue(i));
    }

    public void clear() {
        this.keys.clear();
        this.values.clear();
    }

    /**
     * An out-of-range index yields an empty string, while getValue(int) and remove(int) let
     * ArrayList.get throw.
     */
    public String getKey(int index) {
        if ((index < 0) || (index >= this.keys.size()))
            return "";
        return this.keys.get(index);
    }

    public int getLocation(String key) {
        if (this.keys.contains(key))
            return this.keys.indexOf(key);
        return -1;
    }

    public String getValue(int index) {
        String key = this.keys.get(index);
        return this.values.getString(key);
    }

    public String getValue(String key) {
        return this.values.getString(key);
    }

    public void remove(int index) {
        String key = this.keys.get(index);
        this.values.remove(key);
        this.keys.remove(key);
    }

    public void remove(String key) {
        this.keys.remove(key);
        this.values.remove(key);
    }

    public int size() {
        return this.keys.size();
    }
}
