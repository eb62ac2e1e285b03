package cn.beldarix.baseframe.widget.wheelview;

/**
 * An option that names the text a wheel shows for it; other options show their toString().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
