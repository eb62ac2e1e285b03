package cn.beldarix.baseframe.widget.imagepick;

import com.lzy.imagepicker.ui.ImageGridActivity;

/**
 * The app's image picking screen: picks as ImagePicker's settings say and returns result code
 * 1004 (ImagePicker.RESULT_CODE_ITEMS) with the picked ImageItems under "extra_result_items".
 */
public class MyImageGridActivity extends ImageGridActivity {
}
