/*
 * Holds one public string field, total, with no other behavior.
 */
package com.norrivia.live.entity;

public class SaveMessage {

    public   String total;

}
