// Stands in for GrowingIO's page info (models.i): the xpath of the element an event is about and its index.
package com.growingio.android.sdk.models;

public class i {
    /** xpath of an element inside an indexed list. */
    public String i_2;
    /** xpath of the element. */
    public String j;
    /** index of the element in its list; -1 for none. */
    public int e = -1;
}
