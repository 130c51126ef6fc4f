/*
 * Callback that receives one text message; Utils.createLogCallback builds one.
 */
package ru.cydatia.sdk;

public interface StringCallback {
    void onMessage(String message);
}
