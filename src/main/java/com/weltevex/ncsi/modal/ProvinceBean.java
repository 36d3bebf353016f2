/*
 * A plain picker entry. The wheel displays name, id and the optional code go along with the
 * choice, and no field is checked or changed after construction.
 */
package com.weltevex.ncsi.modal;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 选择器的一项：id, 可选的代码, 显示的名称
 */
public class ProvinceBean extends BaseModel implements IPickerViewData {

    public int id;
    public String code;
    public String name;

    /**
     * With this constructor, code stays null; callers that need a code use the three-argument
     * form.
     */
    public ProvinceBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public ProvinceBean(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        // The picker shows only name, so two entries with the same name look the same.
        return name;
    }
}
