package app.attrs;

/**
 * Every caller shares this one array instance, so a write to it is visible everywhere.
 */
public final class AttributeIds {
    // Raw attribute resource ids.
    public static final int[] attrIds = {2130968635, 2130968636, 2130969013, 2130969067};
}
