/*
 * AutoValue generates the immutable implementation holding an item and name.
 */
package model;

import com.google.auto.value.AutoValue;

import items.ItemModel;

@AutoValue
public abstract class AutoValueRecord {

    public abstract ItemModel getItem();

    public abstract String getName();
}
