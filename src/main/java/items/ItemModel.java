package items;

/**
 * The item type held by AutoValueRecord.
 */
public class ItemModel {
}
