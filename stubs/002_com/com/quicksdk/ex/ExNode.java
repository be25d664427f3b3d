/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): where in the SDK
 * flow a reported error happened.
 */
package com.quicksdk.ex;

public enum ExNode {
    INIT, EXIT, PAY
}
