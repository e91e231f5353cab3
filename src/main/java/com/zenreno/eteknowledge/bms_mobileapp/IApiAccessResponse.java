package com.zenreno.eteknowledge.bms_mobileapp;

/**
 * Receives the body of an API call made by CallAPI; an empty string means the call failed.
 */
public interface IApiAccessResponse {
    /**
     * Called on the main thread by CallAPI.onPostExecute; output there is never null.
     */
    void postResult(String output);
}
