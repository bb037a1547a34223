package hzy.app.pickerview.wheelview;

/**
 * An item of a picker column that gives its own text (other items show their toString()).
 */
public interface IPickerViewData {
    /**
     * The wheel shows this text for the item instead of its toString().
     */
    String getPickerViewText();
}
